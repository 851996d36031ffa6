// Stand-in for the support library's ExifInterface: the framework's.
package android.support.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface extends android.media.ExifInterface {

    public ExifInterface(InputStream in) throws IOException {
        super(in);
    }
}
