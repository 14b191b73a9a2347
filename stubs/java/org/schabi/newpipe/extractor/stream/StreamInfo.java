// Stand-in for NewPipe Extractor's StreamInfo: a video's details and playable address, read from the
// site's watch page (JSON) through the Downloader.
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Serializable;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.YoutubeSite;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public class StreamInfo implements Serializable {
    private final int serviceId;
    private final String id;
    private final String url;
    private final String name;
    private final String description;
    private final String thumbnailUrl;
    private final StreamType streamType;
    private final long duration;
    private final long viewCount;
    private final String uploadDate;
    private final String uploaderName;
    private final String uploaderUrl;
    private final String streamUrl;

    private StreamInfo(int serviceId, JsonObject o) {
        this.serviceId = serviceId;
        id = o.get("id").getAsString();
        url = YoutubeSite.streamUrl(id);
        name = o.get("title").getAsString();
        description = o.get("description").getAsString();
        thumbnailUrl = o.get("thumbnail").getAsString();
        streamType = o.get("live").getAsBoolean() ? StreamType.LIVE_STREAM : StreamType.VIDEO_STREAM;
        duration = streamType == StreamType.LIVE_STREAM ? -1 : o.get("duration").getAsLong();
        viewCount = o.get("views").getAsLong();
        uploadDate = o.get("published").getAsString();
        uploaderName = o.get("channel").getAsString();
        uploaderUrl = YoutubeSite.channelUrl(o.get("channelId").getAsString());
        streamUrl = o.get("stream").getAsString();
    }

    public static StreamInfo getInfo(String url) throws IOException, ExtractionException {
        return getInfo(NewPipe.getServiceByUrl(url), url);
    }

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        String videoId = YoutubeSite.videoId(url);
        if (videoId == null) {
            throw new ParsingException("Not a video link: " + url);
        }
        JsonObject o = YoutubeSite.fetch(YoutubeSite.url("watch").addQueryParameter("v", videoId).build())
                .getAsJsonObject();
        if (o.has("error")) {
            throw new ParsingException(o.get("error").getAsString() + ": " + url);
        }
        return new StreamInfo(service.getServiceId(), o);
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    /** Seconds; -1 for a live stream. */
    public long getDuration() {
        return duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    /** Publication date, yyyy-MM-dd. */
    public String getUploadDate() {
        return uploadDate;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    /** Address of the media ExoPlayer plays. */
    public String getStreamUrl() {
        return streamUrl;
    }
}
