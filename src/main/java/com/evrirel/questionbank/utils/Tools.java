package com.evrirel.questionbank.utils;

import java.io.File;

public class Tools {

    /** The files of a folder; empty when it does not exist. */
    public static File[] getFilesInDirectory(String path) {
        File[] files = new File(path).listFiles();
        return files != null ? files : new File[0];
    }

    /** Deletes the sub-folders of a folder with their content; the files directly in it stay. */
    public static void deleteDirectory(String path) {
        for (File file : getFilesInDirectory(path)) {
            if (file.isDirectory()) {
                deleteRecursive(file);
            }
        }
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
