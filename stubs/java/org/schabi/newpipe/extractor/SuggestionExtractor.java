// Stand-in for NewPipe Extractor's SuggestionExtractor: reads the site's completion list for a query.
package org.schabi.newpipe.extractor;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class SuggestionExtractor {
    SuggestionExtractor() {
    }

    public List<String> suggestionList(String query, String contentCountry) throws IOException, ExtractionException {
        HttpUrl url = YoutubeSite.url("complete/search").addQueryParameter("q", query).build();
        // The answer is ["query", ["suggestion", ...]].
        List<String> list = new ArrayList<>();
        for (JsonElement e : YoutubeSite.fetch(url).getAsJsonArray().get(1).getAsJsonArray()) {
            list.add(e.getAsString());
        }
        return list;
    }
}
