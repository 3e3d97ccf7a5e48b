// Stand-in for the app's backend: files uploaded to it, served back at their URLs.
package com.milalix.dev.myjob.stub;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploaded files in memory by URL path, and the seeded ones under stubs/server/files; a GET on that path,
 * on any host, returns the file.
 */
class Uploads {
	private static final Map<String, byte[]> FILES = new HashMap<>();

	/** Keeps the file under folder (an absolute URL ending in "/") with a new name; returns its URL. */
	static String save(String folder, byte[] data) {
		String url = folder + (FILES.size() + 1);
		FILES.put(URI.create(url).getPath(), data);
		return url;
	}

	/** The file kept or seeded under that URL path, or null. */
	static byte[] get(String path) throws IOException {
		Path seeded = Paths.get("stubs/server/files", path);
		return FILES.containsKey(path) ? FILES.get(path) : Files.isRegularFile(seeded) ? Files.readAllBytes(seeded) : null;
	}
}
