/*
 * Reads an entire stream as UTF-8 into one String. Line terminators are dropped, so "a\nb" becomes
 * "ab", and an empty stream gives "". On an IOException the text read so far is returned and the
 * error is printed. The reader is closed on both the normal and the error path.
 */
package app.util3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class StreamReader {

    public String readStreamToString(InputStream inputStream) {
        String result="";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            // The finally block closes the reader again; a second close on a BufferedReader has no
            // further effect.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if(reader!=null)
                    reader.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }



    /**
     * Same behaviour as readStreamToString, including the removal of line breaks.
     */
    public String readStream(InputStream inputStream) {
        return readStreamToString(inputStream);
    }
}
