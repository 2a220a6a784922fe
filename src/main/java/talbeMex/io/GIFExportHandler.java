/*
 * Exports a diagram as a GIF picture. The diagram is placed in a new PathwayView, and the view is
 * moved and sized to the graph's bounding box so the image covers the drawn graph. The image is
 * then encoded into the stream.
 */
package talbeMex.io;

import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

import y.io.GIFEncoder;
import y.util.D;

import talbeMex.layout.ReactionNetDiagram;
import talbeMex.viewer.PathwayView;

public class GIFExportHandler
  implements ExportHandler
{

  public GIFExportHandler()
  {
  }

  public String getFileFormatString()
  {
    return "GIF Format";
  }

  public String getFileNameExtension()
  {
    return "gif";
  }

  public void write(ReactionNetDiagram rnd, OutputStream out)
  {
      try {
		 D.bug(this, "GIF write...");
		 PathwayView view = new PathwayView();
		 view.setReactionNetDiagram(rnd);
		 Rectangle r = view.getGraph2D().getBoundingBox();
		 view.setViewPoint(r.x, r.y);
		 view.setSize(r.width, r.height);
		 Image image = view.getImage();
         GIFEncoder encoder = new GIFEncoder(image, out);
         encoder.encode();
         // The stream is closed here after encoding, and an IOException from encoding or closing
         // is caught and not passed on.
         out.close();
         D.bug(this, "<<< DONE GIF write...");
      }
      catch (IOException ex) {
        D.show(ex);
      }
  }
}
