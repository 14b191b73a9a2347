// Stand-in for NewPipe Extractor's Downloader: the app supplies it, the extractor reads the site through it.
package org.schabi.newpipe.extractor;

import java.io.IOException;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

public interface Downloader {
    /** Body of a GET of siteUrl; ReCaptchaException (with siteUrl) when the site answers 429. */
    String download(String siteUrl) throws IOException, ReCaptchaException;
}
