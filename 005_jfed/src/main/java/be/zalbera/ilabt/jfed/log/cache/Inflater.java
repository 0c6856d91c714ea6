/*
 * Command-line tool that inflates a deflate-compressed file, such as one the disk cache writes,
 * into a second file. It copies byte by byte until the end of the stream. A wrong argument count
 * only prints the usage line.
 */
package be.zalbera.ilabt.jfed.log.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

public class Inflater {

    public static void main(String[] args) {
        if (args.length != 2) {
            System.out.println("Two arguments required: INPUT OUTPUT");
            return;
        }
        // Both files are closed, also when the copy fails.
        try (FileInputStream fis = new FileInputStream(args[0]);
             FileOutputStream fos = new FileOutputStream(args[1]);
             InflaterInputStream dflIn = new InflaterInputStream(fis)) {

            int c = 0;
            // read returns the next inflated byte from 0 to 255, or -1 at the end of the stream,
            // which ends the copy.
            while ((c = dflIn.read()) != -1) {
                fos.write(c);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
