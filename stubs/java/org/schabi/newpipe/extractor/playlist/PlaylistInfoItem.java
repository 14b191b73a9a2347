// Stand-in for NewPipe Extractor's PlaylistInfoItem: a playlist in a list. The app only names the type
// (it searches for streams alone), so none is ever made.
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.InfoItem;

public final class PlaylistInfoItem extends InfoItem {
    private PlaylistInfoItem() {
        super(0, null, null, null);
    }
}
