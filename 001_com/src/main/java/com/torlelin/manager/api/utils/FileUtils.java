/*
 * Provides file helpers for unpacking archives, copying streams, reading files, making temporary
 * directories and collecting test properties from a result folder. unzip walks archive entries and
 * writes each file through copy(InputStream, File), which delegates to the stream-to-stream copy.
 * extractPropertiesFromFolder prefers a test.properties file and otherwise parses report.xml with
 * a SAX handler, mapping known device elements to dotted keys and deriving a screen class through
 * getScreenSize. A shared atomic counter supplies fallback file names across threads.
 */
package com.torlelin.manager.api.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Functions for handling IO. 
 *
 */
public class FileUtils {
	private static Logger log = LoggerFactory.getLogger(FileUtils.class);
	
	/**
	 * Seeded with the current time in milliseconds and incremented before use, so the first
	 * fallback name is that time plus one.
	 */
	private static AtomicLong newFilenameCounter = new AtomicLong(System.currentTimeMillis());

	/**
	 * Unpacks files from an archive into a given directory.
	 * 
	 * @param zipfile      archive to unpack
	 * @param directory    directory where files will be unpacked
	 * @param overwrite    whether to overwrite existing files or not
	 * @throws IOException if structure of archive is invalid, or bad IO.
	 */
	public static void unzip(File zipfile, File directory, boolean overwrite)
			throws IOException {
		ZipFile zfile = new ZipFile(zipfile);
		try {
			// The trailing separator keeps a sibling such as /out2 from passing the prefix test
			// against /out; a null directory resolves entries against the working directory,
			// matching the "." base.
			String basePath = (directory == null ? new File(".") : directory).getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(directory, entry.getName());
				// skip entries that would be written outside the target directory
				if (!file.getCanonicalPath().startsWith(basePath)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					if (!file.exists() || overwrite) {
						InputStream in = zfile.getInputStream(entry);
						try {
							copy(in, file);
						} finally {
							// Each entry stream is closed right after its copy, while the archive
							// itself stays open until all entries are written.
							in.close();
						}
					}
				}
			}
		} finally {
			try {
				zfile.close();
			} catch (Exception e) {
			}
		}
	}

	public static void copy(InputStream in, File file) throws IOException {
		boolean newFile = false;
		try {
			newFile = file.createNewFile();
		} catch (IOException e) {
			// File might exist.
		}
		// If the file could not be created and still does not exist, data goes to a counter-named
		// file in the same parent directory; an existing file is kept and truncated by the output
		// stream.
		if (!newFile && !file.exists()) {
			String newName = "" + newFilenameCounter.incrementAndGet();
			file = new File(file.getAbsoluteFile().getParent(), newName);
		}

		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Read all bytes from an input stream and write to an output stream. This will
	 * not close any of the streams.
	 * 
	 * @param in  input stream
	 * @param out output stream
	 * @throws IOException if bad IO.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int readCount = in.read(buffer);
			if (readCount < 0) {
				break;
			}
			out.write(buffer, 0, readCount);
		}
	}

	public static String readFileAsString(File file) throws IOException {
		byte[] encoded = Files.readAllBytes(file.toPath());
		return new String(encoded, Charset.defaultCharset());
	}

	public static File createTempDirectory() throws IOException {
		final File temp;

		// The temp file's path is reused for the directory: it is deleted and recreated with
		// mkdir, with the nanoTime suffix making names unlikely to clash.
		temp = File.createTempFile("temp", Long.toString(System.nanoTime()));

		if (!(temp.delete())) {
			throw new IOException("Could not delete temp file: " + temp.getAbsolutePath());
		}

		if (!(temp.mkdir())) {
			throw new IOException("Could not create temp directory: " + temp.getAbsolutePath());
		}

		return (temp);
	}
	
	public static HashMap<String, String> extractPropertiesFromFolder(File f){
		HashMap<String, String> props = new HashMap<String, String>();
		try {
			File propFile = new File(f, "test.properties");
			// When test.properties exists, report.xml is never read, even if the properties file
			// lacks device keys.
			if(propFile.exists()){
				Properties testProp = new Properties();
				try (FileReader fr = new FileReader(propFile)) {
					testProp.load(fr);
				}
				for (Object key : testProp.keySet()) {
					props.put(String.valueOf(key), (String) testProp.get(key));
				}
			}else{
				File reportXml = new File(f, "report.xml");
				if(reportXml.exists()){
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// do not resolve external entities or DTDs
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					SAXParser saxParser = factory.newSAXParser();
					saxParser.parse(reportXml, new DefaultHandler() {
						String currentNode = null;
						StringBuffer buf = null;
						public void startElement(String uri, String localName,
								String qName, Attributes attributes) throws SAXException {
							currentNode = qName;
							// Each start tag resets the buffer, so text before a child element is
							// lost and only the innermost element's text is kept.
							buf = new StringBuffer();
						};
						
						public void endElement(String uri, String localName,
								String qName) throws SAXException {
							// Elements with no text are skipped; after a child ends currentNode is
							// null, so a parent's closing tag records nothing.
							if(currentNode != null && buf != null && !buf.toString().isEmpty()){
								switch (currentNode) {
								case "device_name":{
									props.put("device.name", buf.toString());
									break;
								}
								case "manufacture":{
									props.put("device.manufacture", buf.toString());
									break;
								}
								case "model":{
									props.put("device.model", buf.toString());
									break;
								}
								
								case "os":{
									props.put("device.os", buf.toString());
									break;
								}
								case "serial_number":{
									props.put("device.serialNumber", buf.toString());
									break;
								}
								
								case "version":{
									props.put("device.version", buf.toString());
									// For example version 10.3.1 stores device.majorVersion 10.x;
									// a value with no dot such as 9 gives 9.x.
									props.put("device.majorVersion", buf.toString().split("\\.")[0] + ".x");
									break;
								}
								
								case "screen_size":{
									props.put("device.screenSize", buf.toString());
									props.put("device.screen", getScreenSize(buf.toString()));
									break;
								}
								
								default:
									break;
								}
								
							}
							currentNode = null;
						};
						
						public void characters(char[] ch, int start, int length) throws SAXException {
							buf.append(ch, start, length);
						};
					});
				}
			}
		} catch (IOException | SAXException | ParserConfigurationException e) {
			// Any read or parse failure is logged at debug level and the properties gathered so
			// far are still returned.
			log.debug("Fail to read: " + f.getAbsolutePath(), e);
		}
		return props;
	}

	private static String getScreenSize(String sizeValue) {
		if(sizeValue == null){
			return "Unknown";
		}
		// Only a lowercase x separates width and height, so 1080X1920 or a three-part value gives
		// Unknown.
		String[] values = sizeValue.split("x");
		if(values.length != 2){
			return "Unknown";
		}
		try{
			int width = Integer.parseInt(values[0]);
			int height = Integer.parseInt(values[1]);
			int pixels = width * height;
			
			// 640 by 480 is 307200 pixels and 710 by 1024 is 727040, so 800x600 (480000) is Normal
			// and 1080x1920 (2073600) is Large.
			if(pixels <= 640 * 480){
				return "Small";
			}
			if(pixels > 710 * 1024){
				return "Large";
			}
			
			return "Normal";
		}catch (Exception e) {
			return "Unknown";
		}
	}

}
