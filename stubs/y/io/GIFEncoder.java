// Stand-in for yFiles' y.io.GIFEncoder, written from this project's calls: writes an image to a
// stream as GIF through the JDK's own image writer. The stream is flushed, not closed.
package y.io;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class GIFEncoder {

	private final Image image;
	private final OutputStream out;

	public GIFEncoder(Image image, OutputStream out) {
		this.image = image;
		this.out = out;
	}

	public void encode() throws IOException {
		BufferedImage rendered;
		if (image instanceof BufferedImage) {
			rendered = (BufferedImage) image;
		} else {
			rendered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rendered.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
		if (!ImageIO.write(rendered, "gif", out)) {
			throw new IOException("no GIF writer");
		}
		out.flush();
	}
}
