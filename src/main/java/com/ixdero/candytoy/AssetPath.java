package com.ixdero.candytoy;

abstract class AssetPath {
    public static String resolvePath(String path) {
        int schemeIndex = path.indexOf(":/", 0);
        // A scheme counts only when no slash comes before its ":/". Paths starting "./" or "/"
        // pass as is, and all others get the data prefix.
        if (schemeIndex != -1 && path.indexOf("/", 0) == schemeIndex + 1) {
            return path;
        } else {
            return path.startsWith("./") || path.startsWith("/") ? path : "cerberus://data/" + path;
        }
    }
}
