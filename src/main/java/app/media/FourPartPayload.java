package app.media;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

// Points a media retriever or extractor at a file resource (Glide's VideoDecoder.MediaInitializer, package-private there).
public interface FourPartPayload {
    void setDataSource(MediaMetadataRetriever mmr, Object resource);

    void setDataSource(MediaExtractor extractor, Object resource) throws IOException;
}
