/*
 * Supplies the platform ANDROID_ID and an app-scoped random ID that is cached in a static field
 * and kept in a private file. getAppUser loads that ID once: it reads the file if present, and
 * when the file is missing or unreadable reBuildId creates and stores a new one. Later calls
 * return the cached value.
 */
package cn.brametra.sdk.openadsdk.utils;

import android.content.Context;
import android.provider.Settings;

import cn.brametra.sdk.openadsdk.core.AppContext2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class IdentityManager {
    private static final String ID_FILE = "id.db";
    private static String identity;

    public static synchronized String getAndroidId() {
        return Settings.Secure.getString(AppContext2.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized String getAppUser() {
        return getAppUser(AppContext2.getContext());
    }

    private static void reBuildId(File file) {
        // A random UUID with its four hyphens removed gives a 32-character hex string. It is
        // cached before writing, so if the write fails this process still returns it, but it is
        // not saved.
        identity = UUID.randomUUID().toString().replace("-", "");
        DataOutputStream dos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            dos = new DataOutputStream(new FileOutputStream(file));
            // writeUTF writes a two-byte length before the text, which is the format readUTF in
            // readFile expects.
            dos.writeUTF(identity);
            dos.flush();
        } catch (Exception e) {
            LogUtils.d("e", e);
        } finally {
            Utils.close(dos);
        }
    }

    private static void readFile(File file) throws IOException {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(file));
            identity = dis.readUTF();
        } finally {
            Utils.close(dis);
        }
    }

    public static synchronized String getAppUser(Context context) {
        if (identity == null) {
            File file = context.getFileStreamPath(ID_FILE);
            if (file.exists()) {
                try {
                    readFile(file);
                } catch (Exception e) {
                    LogUtils.d("e", e);
                    reBuildId(file);
                }
            } else {
                reBuildId(file);
            }
        }
        return identity;
    }
}
