/*
 * Builds an HTML report for the current experiment. Go reads numSections and whichSectionNames,
 * which it never sets itself, so they must be filled in first. It creates one ReportSection per
 * name, making sure the experiment has a file name. Then it creates a "-report" directory next to
 * the experiment file, writes report.html with each section in turn, and opens it in a browser and
 * in a ReportScreenWindow. theSections is later read by ReportPrinter and ReportScreenCanvas.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Report {
		int[] whichDrugs; int numDrugs;
		int[] whichCombos; int numCombos;
		int[] whichNCCombos; int numNCCombos;
		/**
		 * Index i here picks the class of theSections[i]; the two arrays run in parallel up to
		 * numSections.
		 */
		String[] whichSectionNames;
		ReportSection[] theSections;
		int numSections;
		
		File outdir;
		File reportFile;
		
		MainWindow p;
		public Report(MainWindow pa) {
			p=pa;
		}
		
		public void Go() {
			theSections=new ReportSection[numSections];
			int i;
			for(i=0;i<numSections;i++) {
				// A name that matches no entry still gets a plain ReportSection, so every slot of
				// theSections is filled.
				if(whichSectionNames[i]=="Header") { theSections[i]=new Header(this,p.e); }
				else if(whichSectionNames[i]=="Dose Effect Table") { theSections[i]=new DoseEffectTable(this,p.e); }
				else if(whichSectionNames[i]=="Dose Effect Plot") { theSections[i]=new DoseEffectPlot(this,p.e); }
				else if(whichSectionNames[i]=="Median Effect Plot") { theSections[i]=new MedianEffectPlot(this,p.e); }
				else if(whichSectionNames[i]=="CI Table") { theSections[i]=new CITable(this,p.e); }
				else if(whichSectionNames[i]=="DRI Table") { theSections[i]=new DRITable(this,p.e); }
				else if(whichSectionNames[i]=="Fa-CI Plot") { theSections[i]=new FaCIPlot(this,p.e); }
				else if(whichSectionNames[i]=="Fa-Log(CI) Plot") { theSections[i]=new FaLogCIPlot(this,p.e); }
				else if(whichSectionNames[i]=="Fa-DRI Plot") { theSections[i]=new DRIPlot(this,p.e); }
				else if(whichSectionNames[i]=="Fa-Log(DRI) Plot") { theSections[i]=new LogDRIPlot(this,p.e); }
				else if(whichSectionNames[i]=="Isobologram") { theSections[i]=new Isobologram(this,p.e); }
				else if(whichSectionNames[i]=="Polygonogram") { theSections[i]=new Polygonogram(this,p.e); }
				else if(whichSectionNames[i]=="Summary Table") { theSections[i]=new SummaryTable(this,p.e); }
				else { theSections[i]=new ReportSection(this,p.e);}
			}
		
			try {
				// For an unsaved experiment the user is asked to save; a nonzero result or a
				// still-empty name abandons the report before anything is written.
				if(p.e.filename=="") {
					MainApplication.debug("Report: Experiment is not saved");
					int ret=p.SaveFile();
					if(ret!=0) {
						MainApplication.debug("Report: Experiment Save returned badly. going home.");
						return;
					}
					if(p.e.filename.length()==0) {
						MainApplication.debug("Report: Experiment has no file name. Going home: "+p.e.filename);
						return;
					}
				}
				// lastIndexOf keeps the leading separator, so "/data/run1.cse" gives "/run1.cse",
				// which becomes "/run1-report" under the parent "/data"; the \Z anchor replaces
				// ".cse" only at the end of the name.
				String filestring=(p.e.filename.substring(p.e.filename.lastIndexOf(File.separator)));
				String dirstring=(new File(p.e.filename)).getParent();
				filestring=filestring.replaceAll("\\.cse\\Z","-report");
				MainApplication.debug("Report: saving to "+filestring+" in "+dirstring);			
				
				outdir=new File(dirstring,filestring);
				// An existing directory is reused, and its report.html is overwritten.
				if(outdir.exists() && !outdir.isDirectory()) {
					MainApplication.debug("Report: File "+outdir+" exists and isn't a directory");
					return;
				}
				if(!outdir.exists() && !outdir.mkdir()) {
					MainApplication.debug("Report: failed to create outdir "+outdir);
					return;
				} 
				reportFile=new File(outdir,"report.html");
				MainApplication.debug("File: "+reportFile.getAbsolutePath());
				PrintStream reportStream=new PrintStream(new FileOutputStream(reportFile));
				reportStream.print("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">\n"+
				"<HTML><HEAD><TITLE>"+MainApplication.NAME+" Report</TITLE></HEAD>\n");
				// Each section writes its own HTML and any image files into outdir; the rule is
				// printed between sections, never after the last one.
				reportStream.print("<BODY><div align=\"center\"><font size=\"+3\">"+MainApplication.NAME+" Report"+"</font></div>\n\n");
				
				/*
				 * write out images and info to the stream
				 */
				for(i=0;i<numSections;i++) { theSections[i].WriteReportSection(reportStream,outdir); if(i!=numSections-1) { reportStream.print("\n<hr size=\"10\">\n\n"); }
				}
				
				reportStream.print("</BODY></HTML>");
				reportStream.close();
				
				// The report is first opened in the system browser and then shown in an on-screen
				// window.
				String url="file://"+reportFile.getAbsolutePath();
				BrowserControl.displayURL(url);
				new ReportScreenWindow(this).Go();
			}
			catch(IOException e) { MainApplication.debug("IOEx!"); MainApplication.debug(e.toString()); new YesNoDialog(p,"Report Failed.","","",false).Go(); }
		}
}
