// Stand-in for NewPipe Extractor's StreamInfo: a video's details and playable address, read from the
// site's watch page (JSON) through the Downloader.
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonObject;

import java.io.IOException;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.YoutubeSite;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public class StreamInfo {
    private final String id;
    private final String name;
    private final String thumbnailUrl;
    private final long duration;
    private final String uploaderName;
    private final String streamUrl;

    private StreamInfo(JsonObject o) {
        id = o.get("id").getAsString();
        name = o.get("title").getAsString();
        thumbnailUrl = o.get("thumbnail").getAsString();
        duration = o.get("live").getAsBoolean() ? -1 : o.get("duration").getAsLong();
        uploaderName = o.get("channel").getAsString();
        streamUrl = o.get("stream").getAsString();
    }

    public static StreamInfo getInfo(String url) throws IOException, ExtractionException {
        return getInfo(NewPipe.getServiceByUrl(url), url);
    }

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        // The service argument is never read in this stub; the library's getInfo builds its stream
        // extractor from it.
        String videoId = YoutubeSite.videoId(url);
        if (videoId == null) {
            throw new ParsingException("Not a video link: " + url);
        }
        JsonObject o = YoutubeSite.fetch(YoutubeSite.url("watch").addQueryParameter("v", videoId).build())
                .getAsJsonObject();
        if (o.has("error")) {
            throw new ParsingException(o.get("error").getAsString() + ": " + url);
        }
        return new StreamInfo(o);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** Seconds; -1 for a live stream. */
    public long getDuration() {
        return duration;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    /** Address of the media ExoPlayer plays. */
    public String getStreamUrl() {
        // The library's StreamInfo has no single media address; it gives lists of video and audio
        // streams instead.
        return streamUrl;
    }
}
