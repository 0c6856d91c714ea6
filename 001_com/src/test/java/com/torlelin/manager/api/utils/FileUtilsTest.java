package com.torlelin.manager.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipsAFolderAndUnzipsItBack() throws Exception {
		File folder = tmp.newFolder("in");
		new File(folder, "a").mkdirs();
		Files.writeString(new File(folder, "a/b.txt").toPath(), "bee");
		Files.writeString(new File(folder, "top.txt").toPath(), "top");
		File zip = new File(tmp.getRoot(), "in.zip");
		ZipUtils.zipFolder(folder, zip);

		File out = tmp.newFolder("out");
		FileUtils.unzip(zip, out, false);
		assertEquals("bee", Files.readString(new File(out, "a/b.txt").toPath()));
		assertEquals("top", Files.readString(new File(out, "top.txt").toPath()));
	}

	@Test
	public void unzipSkipsEntriesOutsideTheTargetAndKeepsExistingFiles() throws Exception {
		File zip = new File(tmp.getRoot(), "evil.zip");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] { "../escaped.txt", "../out2/sibling.txt", "kept.txt" }) {
				zos.putNextEntry(new ZipEntry(name));
				zos.write("new".getBytes());
				zos.closeEntry();
			}
		}
		File out = tmp.newFolder("out");
		Files.writeString(new File(out, "kept.txt").toPath(), "old");
		FileUtils.unzip(zip, out, false);
		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
		assertFalse(new File(tmp.getRoot(), "out2/sibling.txt").exists());
		assertEquals("old", Files.readString(new File(out, "kept.txt").toPath()));
		FileUtils.unzip(zip, out, true);
		assertEquals("new", Files.readString(new File(out, "kept.txt").toPath()));
	}

	@Test
	public void readsFolderPropertiesFromTestPropertiesFirstThenReportXml() throws Exception {
		File folder = tmp.newFolder("run");
		Files.writeString(new File(folder, "report.xml").toPath(), "<report><device><device_name>pixel</device_name>"
				+ "<version>14.2.1</version><screen_size>720x1280</screen_size></device></report>");
		Map<String, String> props = FileUtils.extractPropertiesFromFolder(folder);
		assertEquals("pixel", props.get("device.name"));
		assertEquals("14.x", props.get("device.majorVersion"));
		assertEquals("Large", props.get("device.screen"));
		assertFalse(props.containsKey("device"));

		Files.writeString(new File(folder, "test.properties").toPath(), "owner=ann\n");
		props = FileUtils.extractPropertiesFromFolder(folder);
		assertEquals("ann", props.get("owner"));
		assertTrue(props.size() == 1);
	}
}
