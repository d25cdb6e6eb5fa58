/*
 * Checks FileHelper's name rules by example: escaping a title into a file name, and taking a
 * chunk's name and a playlist's folder from URLs.
 */
package com.dalnerel.peridownload;

import static org.junit.Assert.assertEquals;

import com.dalnerel.peridownload.utils.FileHelper;

import org.junit.Test;

public class FileHelperTest {

    @Test
    public void nameRules() {
        // as saveFrag makes a video's name from its title
        String name = FileHelper.escapeStringAsFilename("Sunset: over/the harbour!").replaceAll("%20", "-");
        // ':' becomes %3A, '/' becomes %2F and '!' becomes %21, while each space becomes %20 and
        // then '-'. Escaping the result again changes nothing, since '%' and '-' are safe
        // characters.
        assertEquals("Sunset%3A-over%2Fthe-harbour%21", FileHelper.escapeStringAsFilename(name).replaceAll(" ", "-"));

        assertEquals("chunk_1.ts", FileHelper.getFileName("http://127.0.0.1:8080/w1/chunk_1.ts?type=replay"));
        assertEquals("chunk_2.ts", FileHelper.getFileName("chunk_2.ts"));
        // The '/' inside the query is ignored, because only the part before '?' is searched for
        // the last slash.
        assertEquals("http://127.0.0.1:8080/w1/", FileHelper.getUrlPath("http://127.0.0.1:8080/w1/playlist.m3u8?t=a/b"));
    }
}
