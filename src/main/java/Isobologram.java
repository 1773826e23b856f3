/*
 * Draws one GIF isobologram for each selected combo in whichCombos that has exactly two drugs,
 * then one normalized isobologram for each such combo in whichNCCombos, writing a caption, an IMG
 * tag and a separating rule to the HTML stream. Each chart runs the same cycle: InitGraphics, draw
 * axes, ticks, labels and points, RealDrawLegend, ExportGraphics into outdir, then
 * DestroyGraphics. The plain chart marks, for every effect level fa in the preferences, the combo
 * dose split by its ratio plus the two single-drug doses on the axes. The normalized chart places
 * each measured data point at its doses divided by the single-drug doses giving the same effect,
 * on a fixed 0 to 1 square.
 */
import java.awt.Color;
import java.io.File;
import java.io.PrintStream;

/**
* Generates isobolograms and normalized isobolograms
* 
* @see ReportSection
*/
public class Isobologram extends ReportSection {
	/***********************************************[ CONSTRUCTORS & DESTRUCTORS ]****/
	public Isobologram(Report inReport,Experiment inE) {
		super(inReport,inE);
	}

	/************************************************[ METHODS FOR ReportSection ]****/
	public void WriteReportSection(PrintStream html,File outdir) {
		int i;
		// width and height are assigned here, before the loops below call InitGraphics for each
		// image.
		width=400+DIST_legendWidth;
		height=350;
		int k,c,j;

	
		// Two passes, first counting and then filling, so whichIso is sized exactly to the
		// two-drug combos; combos with any other drug count are skipped.
		int numIso=0;
		for (i=0;i<r.numCombos;i++) {
			j=r.whichCombos[i];
			if (e.theDrugCombos[j].numDrugs==2) numIso++;
		}
		int whichIso[]=new int[numIso];
		k=0;
		for (i=0;i<r.numCombos;i++) {
			j=r.whichCombos[i];
			if (e.theDrugCombos[j].numDrugs==2) {
				whichIso[k++]=j;
			}
		}

		for (k=0;k<numIso;k++) {
			j = whichIso[k];
			// Files are numbered by position in the filtered list, so if combo 0 has three drugs
			// and combo 1 has two, combo 1 is written as isocombo1.gif.
			String filename="isocombo" + (k+1) + ".gif";
			html.print ("Isobologram for Combo: "
				+ e.theDrugCombos[j].getShortDesc(e) + "<br>\n");
			InitGraphics();

			int graphLeft=DIST_graphMarginLeft+25;
			// The right edge leaves room for the legend, with the right margin subtracted twice.
			int graphRight=width-DIST_graphMarginRight-DIST_legendWidth-DIST_graphMarginRight;
			int graphWidth=graphRight-graphLeft;

			int graphTop=DIST_graphMarginTop;
			int graphBottom=height-DIST_graphMarginBottom-lineHeight;
			int graphHeight=graphBottom-graphTop;

			// The last fa in isoFa sets the axis extents. Each dose is Dm*(fa/(1-fa))^(1/M): at
			// fa=0.5 it equals Dm whatever M is, and at fa=0.75 with M=1 it is 3*Dm. fa must lie
			// strictly between 0 and 1 for a finite positive dose.
			double fa = e.prefs.isoFa[e.prefs.numIsoFa-1];
			// The first drug's dose goes on the y axis and the second drug's on the x axis,
			// matching the "Dose A" and "Dose B" labels.
			double M=e.theDrugs[e.theDrugCombos[j].whichDrugs[0]].getData(0);
			double Dm=e.theDrugs[e.theDrugCombos[j].whichDrugs[0]].getData(1);
			double d=Dm*Math.pow((fa/(1-fa)),(1.0/M));
	 		double maxy = d;
			M=e.theDrugs[e.theDrugCombos[j].whichDrugs[1]].getData(0);
			Dm=e.theDrugs[e.theDrugCombos[j].whichDrugs[1]].getData(1);
			d=Dm*Math.pow((fa/(1-fa)),(1.0/M));

			double maxx=d;

			maxx = Scale(maxx);
			maxy = Scale(maxy);

			double minx=0,miny=0;
			// A nonzero scale preference replaces the computed bound; zero keeps the default.
			if (getScale(ExperimentPrefs.SC_XMAX)!=0)
				maxx=getScale(ExperimentPrefs.SC_XMAX);
			if (getScale(ExperimentPrefs.SC_XMIN)!=0)
				minx=getScale(ExperimentPrefs.SC_XMIN);
			if (getScale(ExperimentPrefs.SC_YMAX)!=0)
				maxy=getScale(ExperimentPrefs.SC_YMAX);
			if (getScale(ExperimentPrefs.SC_YMIN)!=0)
				miny=getScale(ExperimentPrefs.SC_YMIN);

			// Y axis
			g.drawLine(graphLeft,graphTop,graphLeft,graphBottom);
			// X axis
			g.drawLine(graphLeft,graphBottom,graphRight,graphBottom);

			double ticks[]=getTicks(minx,maxx,1);
			// From how it is used, ticks[0] is the tick count, ticks[1] the step and ticks[2] the
			// first tick value.
			int numticks=(int)Math.floor(ticks[0]);
			for (i=0;i<numticks;i++) {
				g.drawLine(getX(ticks[2]+ticks[1]*i,graphLeft,graphRight,minx,maxx),
					graphBottom,
					getX(ticks[2]+ticks[1]*i,graphLeft,graphRight,minx,maxx),
					graphBottom-DIST_tickWidth);
			}
			ticks=getTicks(miny,maxy,1);
			numticks=(int)Math.floor(ticks[0]);
			for (i=0;i<numticks;i++) {
				g.drawLine(graphLeft,
					getY(ticks[2]+ticks[1]*i,graphTop,graphBottom,miny,maxy),
					graphLeft+DIST_tickWidth,
					getY(ticks[2]+ticks[1]*i,graphTop,graphBottom,miny,maxy));
			}

			// Label Axes
			g.drawString("Dose A", 3,	graphTop+(int)(graphHeight/2.2));
			drawJustText("Dose B", graphLeft+(graphWidth/2),
				graphBottom+lineHeight+2*DIST_scaleBelowX,0,1);
			drawAxisScales(graphLeft,graphRight,graphTop,graphBottom,minx,maxx,miny,maxy);
			drawJustText(Truncate(minx+(maxx-minx)/2.0),
				graphLeft+(graphWidth/2),
				graphBottom+DIST_scaleBelowX,0,1);
			drawJustText(Truncate(miny+(maxy-miny)/2.0),
				graphLeft-DIST_scaleLeftY,
				graphTop+(graphHeight/2),-1,0);

			for (i=0;i<e.prefs.numIsoFa;i++) {	
				fa = e.prefs.isoFa[i];
	
				double ratioSum=0;
				for (c=0;c<e.theDrugCombos[j].numDrugs;c++) {
					ratioSum+=e.theDrugCombos[j].ratio[c];
				}


				M=e.theDrugCombos[j].getData(0);
				Dm=e.theDrugCombos[j].getData(1);
				d=Dm*Math.pow((fa/(1-fa)),(1.0/M));
				// The combo dose is split in proportion to the ratio: with ratio 1:3 and d=8, dy=2
				// for the first drug and dx=6 for the second.
				double dx=d*(e.theDrugCombos[j].ratio[1]/ratioSum);
				double dy=d*(e.theDrugCombos[j].ratio[0]/ratioSum);
 				int drawx=getX(dx,graphLeft,graphRight,minx,maxx);
 				int drawy=getY(dy,graphTop,graphBottom,miny,maxy);

				SetShapeColor(i);
				// Points that map outside the plot area are not drawn.
				if ((drawx>=graphLeft)&&(drawx<=graphRight)&&
					(drawy>=graphTop)&&(drawy<=graphBottom)) {
					DrawShape(i,drawx,drawy);
				}
				
				M=e.theDrugs[e.theDrugCombos[j].whichDrugs[0]].getData(0);
				Dm=e.theDrugs[e.theDrugCombos[j].whichDrugs[0]].getData(1);
				dy=Dm*Math.pow((fa/(1-fa)),(1.0/M));

				M=e.theDrugs[e.theDrugCombos[j].whichDrugs[1]].getData(0);
				Dm=e.theDrugs[e.theDrugCombos[j].whichDrugs[1]].getData(1);
				dx=Dm*Math.pow((fa/(1-fa)),(1.0/M));

 				drawx=getX(dx,graphLeft,graphRight,minx,maxx);
 				drawy=getY(dy,graphTop,graphBottom,miny,maxy);
				
				// The single-drug doses are drawn as axis intercepts joined by a line, so a combo
				// point below that line needs less of both drugs than the line does. All of it is
				// skipped unless the point (dx,dy) fits in the plot.
				if ((drawx>=graphLeft)&&(drawx<=graphRight)&&
					(drawy>=graphTop)&&(drawy<=graphBottom)) {
					DrawShape(i,drawx,graphBottom);
					DrawShape(i,graphLeft,drawy);
					SetShapeStroke(i);
					g.drawLine(drawx,graphBottom,graphLeft,drawy);
					ResetShape();
				}
			}
			String theS[] = new String[e.prefs.numIsoFa];
			for (i=0;i<e.prefs.numIsoFa;i++) { 
				theS[i]="Fa = "+Truncate(e.prefs.isoFa[i]);
			}
			RealDrawLegend(graphTop+10,graphRight+30,e.prefs.numIsoFa,theS);
	
			ExportGraphics(outdir,filename);
			DestroyGraphics();
	
			html.print ("<IMG src=\""+filename+"\">\n");
			// A rule separates images, with none after the last one.
			if (k!=numIso-1) html.print ("<hr>\n");
		}

		numIso=0;
		for (i=0;i<r.numNCCombos;i++) {
			j=r.whichNCCombos[i];
			if (e.theNonConDrugCombos[j].numDrugs==2) numIso++;
		}
		whichIso=new int[numIso];
		k=0;
		for (i=0;i<r.numNCCombos;i++) {
			j=r.whichNCCombos[i];
			if (e.theNonConDrugCombos[j].numDrugs==2) {
				whichIso[k++]=j;
			}
		}

		for (k=0;k<numIso;k++) {
			j = whichIso[k];
			String filename="isonccombo"+(k+1)+".gif";
			html.print ("Normalized Isobologram for Combo: "+e.theNonConDrugCombos[j].getShortDesc(e)+"<br>\n");
			InitGraphics();
	
			int graphLeft=DIST_graphMarginLeft+25;
			int graphRight=width-DIST_graphMarginRight-DIST_legendWidth-DIST_graphMarginRight;
			int graphWidth=graphRight-graphLeft;

			int graphTop=DIST_graphMarginTop;
			int graphBottom=height-DIST_graphMarginBottom-lineHeight;
			int graphHeight=graphBottom-graphTop;

			// Normalized axes are fixed to 0..1, so the scale preferences are not consulted here.
			double minx=0,maxx=1;
			double miny=0,maxy=1;

			// Y axis
			g.drawLine(graphLeft,graphTop,graphLeft,graphBottom);
			// X axis
			g.drawLine(graphLeft,graphBottom,graphRight,graphBottom);

			double ticks[]=getTicks(minx,maxx,1);
			int numticks=(int)Math.floor(ticks[0]);
			for (i=0;i<numticks;i++) {
				g.drawLine(getX(ticks[2]+ticks[1]*i,graphLeft,graphRight,minx,maxx),
					graphBottom,
					getX(ticks[2]+ticks[1]*i,graphLeft,graphRight,minx,maxx),
					graphBottom-DIST_tickWidth);
			}
			ticks=getTicks(miny,maxy,1);
			numticks=(int)Math.floor(ticks[0]);
			for (i=0;i<numticks;i++) {
				g.drawLine(graphLeft,
					getY(ticks[2]+ticks[1]*i,graphTop,graphBottom,miny,maxy),
					graphLeft+DIST_tickWidth,
					getY(ticks[2]+ticks[1]*i,graphTop,graphBottom,miny,maxy));
			}

			// Label Axes
			g.drawString("A", 10,	graphTop+(int)(graphHeight/2.2));
			g.drawString("B", graphLeft+(int)(graphWidth/2.1), 	graphBottom+5+2*lineHeight);
			drawAxisScales(graphLeft,graphRight,graphTop,graphBottom,minx,maxx,miny,maxy);
			drawJustText("0.5",graphLeft+(graphWidth/2),graphBottom+DIST_scaleBelowX,0,1);
			// graphBottom-graphHeight/2 is the vertical midpoint, the same place as
			// graphTop+graphHeight/2.
			drawJustText("0.5",graphLeft-DIST_scaleLeftY,graphBottom-(graphHeight/2),-1,0);

			double Ma[]=new double[e.theNonConDrugCombos[j].numDrugs];
			double Dma[]=new double[e.theNonConDrugCombos[j].numDrugs];
			double Ray,Rax,Day,Dax;
	
			for (c=0;c<e.theNonConDrugCombos[j].numDrugs;c++) {
				Ma[c]=e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].getData(0);
				Dma[c]=e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].getData(1);
			}
	
			SetColor(Color.black);
			// The diagonal from top-left to bottom-right is the line x+y=1 on the unit axes.
			g.drawLine(graphLeft,graphTop,graphRight,graphBottom);
			for (c=0;c<e.theNonConDrugCombos[j].numDataPoints;c++) {
				SetShapeColor(c);
				double fa=e.theNonConDrugCombos[j].theDataPoints[c].effect;
				Dax=Dma[1]*Math.pow((fa/(1-fa)),(1.0/Ma[1]));
				// Each dose is divided by the single-drug dose giving the same effect: doses[1]=2
				// with Dax=4 gives Rax=0.5.
				Rax=e.theNonConDrugCombos[j].theDataPoints[c].doses[1]/Dax;
				Day=Dma[0]*Math.pow((fa/(1-fa)),(1.0/Ma[0]));
				Ray=e.theNonConDrugCombos[j].theDataPoints[c].doses[0]/Day;
				if (Rax>=minx&&Rax<=maxx&&
					Ray>=miny&&Ray<=maxy) 
	           			DrawShape(c,getX(Rax,graphLeft,graphRight,minx,maxx),
					getY(Ray,graphTop,graphBottom,miny,maxy));
	        		// Only DrawShape is governed by the range check, so this debug line runs for
	        		// every data point, including those off the chart.
	        		MainApplication.debug("Normal Iso Point "+c+": "+Rax+", "+Ray);
			}
			String theS[] = new String[e.theNonConDrugCombos[j].numDataPoints];
			for (i=0;i<e.theNonConDrugCombos[j].numDataPoints;i++) { 
				theS[i]="Point "+(Integer.toString(i+1));
			}
			// Legend entries are numbered from 1 in data-point order, matching the shapes chosen
			// by SetShapeColor(c).
			RealDrawLegend(graphTop+10,graphRight+30,e.theNonConDrugCombos[j].numDataPoints,theS);
	
			ExportGraphics(outdir,filename);
			DestroyGraphics();
	
			html.print ("<IMG src=\""+filename+"\">\n");
			if (k!=numIso-1) html.print ("<hr>\n");
		}
	}
}
