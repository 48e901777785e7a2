/*
 * Tests IdentityManager.getAppUser. It reads a user id from the app file id.db (a writeUTF
 * string), caches it in a static field, and creates and saves a new 32-character lowercase hex id
 * when the file is missing or cannot be read. Before each test the cache is cleared by reflection,
 * so every test starts as a fresh process would.
 */
package cn.brametra.sdk.openadsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class IdentityManagerTest {
    private Context context;
    private File idFile;

    /** A new process: nothing cached yet. */
    @Before
    public void newProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        idFile = context.getFileStreamPath("id.db");
        Field identity = IdentityManager.class.getDeclaredField("identity");
        identity.setAccessible(true);
        // Sets the static field to null; the null target is used because the field is static.
        identity.set(null, null);
    }

    @Test
    public void storedIdIsReadBackAndKept() throws Exception {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(idFile))) {
            // Writes the id in the same writeUTF format that readFile reads.
            out.writeUTF("stored-user");
        }
        assertEquals("stored-user", IdentityManager.getAppUser(context));
        idFile.delete();
        // The file is gone, yet the same id comes back, so the second call is served from the
        // cache.
        assertEquals("stored-user", IdentityManager.getAppUser(context));
    }

    @Test
    public void missingOrUnreadableFileGetsANewIdThatIsSaved() throws Exception {
        idFile.delete();
        String id = IdentityManager.getAppUser(context);
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, readFile());

        // An empty file makes readUTF fail at end of file, so it is treated as unreadable.
        new FileOutputStream(idFile).close();
        // Clears the cache again so the next call goes back to the file.
        newProcess();
        String rebuilt = IdentityManager.getAppUser(context);
        // The rebuilt id is a new one rather than the earlier id.
        assertTrue(rebuilt.matches("[0-9a-f]{32}") && !rebuilt.equals(id));
        assertEquals(rebuilt, readFile());
    }

    private String readFile() throws Exception {
        try (DataInputStream in = new DataInputStream(new FileInputStream(idFile))) {
            return in.readUTF();
        }
    }
}
