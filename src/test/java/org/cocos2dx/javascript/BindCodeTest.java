/*
 * Checks how the bind code from the Play Store install referrer ends up in three places:
 * files/code.txt, getBindCode and a window.Geted call. Host.installPlayStore must run before
 * Host.start, because AppActivity.onCreate reads the referrer and the saved code at launch.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The bind code from the install referrer, read, pushed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BindCodeTest {
    private static File codeFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "code.txt");
    }

    @Test
    public void referrerCodeIsSavedReturnedAndPushedOnALaterRead() throws Exception {
        // The referrer is URL-encoded. From utm_content AB12CD9xyz, only AB12CD9 is kept.
        Host.installPlayStore("utm_source%3Dx%26utm_content%3DAB12CD9xyz");
        Host.start();

        assertEquals("AB12CD9", Files.readString(codeFile().toPath()));
        assertEquals("AB12CD9", MethodManager.getBindCode("1"));

        // A second start reads the saved file and pushes the code to the script as
        // window.Geted("AB12CD9").
        Host.start();
        assertTrue(Host.scriptLines().contains("window.Geted(\"AB12CD9\")"));
    }

    @Test
    public void referrerWithoutBindCodeLeavesTheSavedCode() throws Exception {
        codeFile().getParentFile().mkdirs();
        Files.writeString(codeFile().toPath(), "OLD1234");
        // This referrer has no utm_content, so the code written beforehand must stay as it is.
        Host.installPlayStore("utm_source%3Dx");
        Host.start();

        assertEquals("OLD1234", Files.readString(codeFile().toPath()));
    }

    @Test
    public void delBindCodeEmptiesTheFileButKeepsTheCachedCode() throws Exception {
        Host.installPlayStore("utm_content%3DZX98765");
        Host.start();

        // The file is emptied, but getBindCode still answers with the code held in memory.
        MethodManager.delBindCode();

        assertEquals("", Files.readString(codeFile().toPath()));
        assertEquals("ZX98765", MethodManager.getBindCode("1"));
    }
}
