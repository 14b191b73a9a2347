// Stand-in for NewPipe Extractor's ChannelInfoItem: a channel in a list. The app only names the type
// (it searches for streams alone), so none is ever made.
package org.schabi.newpipe.extractor.channel;

import org.schabi.newpipe.extractor.InfoItem;

public final class ChannelInfoItem extends InfoItem {
    private ChannelInfoItem() {
        super(0, null, null, null);
    }
}
