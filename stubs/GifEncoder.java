// Stand-in for the outside GIF encoder that ReportSection.ExportGraphics calls; this one hands the
// image to the JDK's ImageIO GIF writer.
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class GifEncoder {
    BufferedImage image;
    OutputStream out;

    public GifEncoder(BufferedImage image, OutputStream out) {
        this.image = image;
        this.out = out;
    }

    public void encode() throws IOException {
        if (!ImageIO.write(image, "gif", out))
            throw new IOException("no GIF writer for this image");
    }
}
