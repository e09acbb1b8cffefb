package com.talnemex.zhengwuapp.user.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists and deletes the files of a folder.
 */
public class FileUtil {
    private static final FileUtil INSTANCE = new FileUtil();

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The files directly in dir, each as a map: "fName", "fPath" (absolute), "fFileType" (the
     * extension without the dot, "" when none), "fFileSize" (for display) and "fFilelastmodify"
     * (Long millis).
     */
    public List<Map<String, Object>> getFiles(String dir) {
        List<Map<String, Object>> list = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isFile()) {
                String name = file.getName();
                Map<String, Object> map = new HashMap<>();
                map.put("fName", name);
                map.put("fPath", file.getAbsolutePath());
                map.put("fFileType", name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1));
                map.put("fFileSize", DataCleanManager.getFormatSize(file.length()));
                map.put("fFilelastmodify", file.lastModified());
                list.add(map);
            }
        }
        return list;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
