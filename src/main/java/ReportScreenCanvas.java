/*
 * Shows the rendered report section images stacked top to bottom in a 550-pixel-wide canvas whose
 * preferred height is the sum of the image heights. The images come from PleaseWaitDialog; if it
 * returns null, the window is stopped and the canvas keeps no images.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ReportScreenCanvas extends Canvas {
		Report r;
		Dimension prefSize;
		Image[] theImages;
		
		public ReportScreenCanvas(Report re, ReportScreenWindow fr) {
			int i;
			r=re;
			prefSize=new Dimension(550,0);
			theImages=(new PleaseWaitDialog(fr,re)).Do();
			if(theImages==null) {
				fr.Stop();
				return;
			}
			for(i=0;i<r.numSections;i++) {
				prefSize.height+=theImages[i].getHeight(null);
			}		
		}
		
		public Dimension getPreferredSize() {
			return prefSize;
		}
	
		public void paint(Graphics g) {
			Dimension size = getSize();
			g.setColor(Color.white);
			g.fillRect(0,0,size.width,size.height);
			g.setColor(Color.black);
				
			int curPos=0,i;
			for(i=0;i<r.numSections;i++) {
				g.drawImage(theImages[i],0,curPos,null);
				curPos+=theImages[i].getHeight(null);
			}
		}
}
