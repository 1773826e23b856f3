/*
 * Prints a finished Report through the Java print API. GoNiceBroken shows the print dialog and
 * derives the page-image height from the default page's aspect ratio. It has each section render
 * into shared page images, chaining the partly filled page from one section to the next, and
 * collects the pages in imageVec before starting the job. The PrinterJob then calls print once per
 * page index to draw one image with a filename and date footer. GoFileNasty renders the same way
 * but writes the raster data to a temporary file and runs an external program to print it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class ReportPrinter implements Printable {
	private static Font fnt=new Font("Helvetica",Font.PLAIN,24);
	ReportScreenWindow p;
	Report r;
	/**
	 * width stays 550; height is recomputed in GoNiceBroken so that each page image has the same
	 * proportions as the printable area.
	 */
	int width,height,xoffset,yoffset;
	Vector imageVec;

	
	/**
	 * footerHConst is the band in points kept below each image for the footer; footerSConst lifts
	 * the footer text this far above the bottom of that band.
	 */
	static int footerHConst=30;
	static int footerSConst=8;
	
	public ReportPrinter(ReportScreenWindow parent) {
		p=parent;
		r=p.r;
		width=600;
		height=900;
		width=550;
		height=900;
	}
	
	public void Go() {
		try{
			GoNiceBroken();
		}
		catch(Exception e) {
			e.printStackTrace();
			(new YesNoDialog(p,"Printing Failed.","","",false)).Go();
		}
	}
	
	public void GoNiceBroken() throws PrinterException{
		MainApplication.print("Printing Begun");
		
		PrinterJob pj = PrinterJob.getPrinterJob();
		boolean go = pj.printDialog();
		if (go) {
			PageFormat pf = pj.defaultPage();
			// The margins are subtracted twice, taking the left and top margins to equal the right
			// and bottom ones; with a 612 by 792 page and 72-point margins, pw=468, ph=618 and
			// height=550*618/468=726.
			double pw=pf.getWidth()-2*pf.getImageableX();
			double ph=pf.getHeight()-2*pf.getImageableY()-footerHConst; //leave room for the footer
			
			MainApplication.debug("Draw Size: "+pw+", "+ph);
			height=(int) (width*ph/pw);
			
			MainApplication.subprint("Beginning drawing for printer");
			imageVec=new Vector(10,2);
			BufferedImage theImage=null;int startPos=0;
			// The previous section's unfinished page and fill position are passed on, so the next
			// section continues on the same page; each section's imageVec holds the pages it
			// completed.
			for(int i=0;i<r.numSections;i++) {
				r.theSections[i].printImage(width,height,theImage,startPos);
				imageVec.addAll(r.theSections[i].imageVec);
				theImage = r.theSections[i].theImage;
				startPos = r.theSections[i].curPos;
			}
			// The last, partly filled page goes in last, so imageVec.size() is the page count.
			imageVec.add(theImage);
			MainApplication.subprint("Done Drawing");
			
			pj.setPrintable(this);
			pj.print();
			
			
			MainApplication.print("Printing Complete");
		}
		else {
			MainApplication.print("Printing Canceled");
		}
	}
	
	/**
	 * given a graphics to draw on, a page format describing the page size, and a page index,
	 * draws a page of the report to the graphics. 
	 * @return 0 if page is sucessfully drawn, Printable.NO_SUCH_PAGE (1) if past the last page.
	 * @param pf describes the size of the page to draw in 1/72 inch units
	 */
	public int print(Graphics pg,PageFormat pf,int pi) {
		((Graphics2D) pg).setBackground(Color.white);
		// Clears the whole page to white before drawing, covering one pixel past each edge.
		pg.clearRect(0,0,(int) pf.getWidth()+1,(int) pf.getHeight()+1);
		double pw=pf.getWidth()-2*pf.getImageableX();
		double ph=pf.getHeight()-2*pf.getImageableY()-footerHConst; //leave room for the footer
			
		MainApplication.debug("Print Size: "+pw+", "+ph);
						
		// The PrinterJob calls print with growing page indexes until NO_SUCH_PAGE is returned.
		if(pi>=imageVec.size()) { //no such page
			return Printable.NO_SUCH_PAGE;
		}
		// Each image is scaled into the imageable area above the footer band.
		pg.drawImage((Image) imageVec.elementAt(pi),(int) pf.getImageableX(),(int) pf.getImageableY(),(int) pf.getImageableWidth(),(int) ph,null);
		// The filename is drawn from the imageable left edge and the date at the right edge of pw,
		// both inside the footer band.
		if(r.p.e.filename.length()>0) {
			ReportSection.RealdrawJustText((Graphics2D) pg,r.p.e.filename,(int) pf.getImageableX(),(int) (pf.getImageableY()+ph+footerHConst-footerSConst),1, -1);
		}
		if(r.p.e.date.length()>0) {
			ReportSection.RealdrawJustText((Graphics2D) pg,r.p.e.date,(int) (pf.getImageableX()+pw),(int) (pf.getImageableY()+ph+footerHConst-footerSConst),-1, -1);			
		}
		MainApplication.subprint("Page "+pi+" printing....");
		return Printable.PAGE_EXISTS;	
	}
	
	/**
	 * The temporary file holds the image count, then for each image its width, height, bytes per
	 * element, elements per pixel, the filename length and bytes, and the pixel bytes. The program
	 * "csprint" is run and awaited; an exit code of 0 is reported as success, and the file is
	 * deleted either way.
	 */
	public void GoFileNasty(){
			MainApplication.print("Printing Begun");
			if(!(new YesNoDialog(p,"Due to a bug in Sun's JRE 1.2.1, printing may take a little while to get started","","Are you sure you want to continue?",true)).Go()) {
				MainApplication.print("Printing Canceled");
				return;
			}
			try (FileOutputStream f=new FileOutputStream("printtmp.csp");
					DataOutputStream out=new DataOutputStream(f)) {
				
				MainApplication.subprint("Beginning drawing for printer");
				imageVec=new Vector(10,2);
				BufferedImage theImage=null;int startPos=0;
				int i;
				for(i=0;i<r.numSections;i++) {
					r.theSections[i].printImage(width,height,theImage,startPos);
					imageVec.addAll(r.theSections[i].imageVec);
					theImage = r.theSections[i].theImage;
					startPos = r.theSections[i].curPos;
				}
				imageVec.add(theImage);
					
				MainApplication.subprint("Writing images to temp file");
				out.writeInt(imageVec.size());
				for(i=0;i<imageVec.size();i++) {
					Raster r=((BufferedImage) imageVec.get(i)).getData();
					
					out.writeInt(r.getWidth());
					out.writeInt(r.getHeight());
					int transType=r.getTransferType();
					//map the DataBuffer type to its element size in bytes
					if(transType==DataBuffer.TYPE_BYTE) { transType=1; }
					else if(transType==DataBuffer.TYPE_USHORT) { transType=2; }
					else if(transType==DataBuffer.TYPE_SHORT) { transType=2; }
					else if(transType==DataBuffer.TYPE_INT) { transType=4; }
					else { MainApplication.emerg("Unknown DataBuffer Type!"); throw new Exception(); }
					out.writeInt(transType);
					out.writeInt(r.getNumDataElements());
					out.writeInt(p.r.p.e.filename.length());
					out.writeBytes(p.r.p.e.filename);
					
					// k counts data elements, so a 550 by 726 raster with one element per pixel
					// needs 399,300 bytes.
					int k=r.getWidth()*r.getHeight()*r.getNumDataElements();
  				byte[] data=new byte[k];
  				r.getDataElements(r.getMinX(),r.getMinY(),r.getWidth(),r.getHeight(),data);
  				out.write(data);
  				// The raster reference is dropped and garbage collection requested before the next
  				// page to keep memory down.
  				r=null;
  				System.gc();
				}
				
				out.close();
				f.close();
				MainApplication.subprint("Activating Win32 print process");
				Process printProc=Runtime.getRuntime().exec("csprint");
				
				// waitFor blocks until the external print program exits.
				int ret=printProc.waitFor();
				if(ret==0) {
					MainApplication.print("Printing appears sucessful.");
				}
				else {
					MainApplication.print("Printing seems to have failed");
				}

				new File("printtmp.csp").delete();
		}
		catch (Exception e) {
			e.printStackTrace();
			new File("printtmp.csp").delete();
			(new YesNoDialog(p,"Printing Failed.","","",false)).Go();
		}
	}
}
