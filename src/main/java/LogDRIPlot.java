import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.PrintStream;

/**
 * Draws one Log(DRI)-versus-Fa chart per selected combo, exported as a GIF and linked from the
 * HTML. Constant-ratio combos get points and a fitted curve; non-constant combos get points only.
 */
public class LogDRIPlot extends ReportSection {

	public LogDRIPlot ( Report report, Experiment exp ) {
		super ( report, exp );
	}

	public void WriteReportSection (PrintStream html, File outdir) {
		
		// Every chart in this section is 400 px plus the legend wide and 350 px tall. The graph
		// area below is derived from these sizes.
		width = 400+DIST_legendWidth;
		height = 350;	
		
		for (int l = 0; l < r.numCombos ; l++) {

			int j = r.whichCombos[l];
			
			// Numbered by list position l (1-based), not combo index j, so names stay unique
			// within each loop. The two prefixes keep the two loops apart.
			String filename = "logdriplotcombo"+(l+1)+".gif";
			
			html.print("Log(DRI) Plot for Combo: "+
					e.theDrugCombos[j].getShortDesc(e)+"<br>\n");

			InitGraphics();
			
			// Draw Axis:
			
			int graphLeft = DIST_graphMarginLeft + 25;
			// The right margin is subtracted twice, once on each side of the legend column.
			int graphRight = width - DIST_graphMarginRight - DIST_legendWidth - DIST_graphMarginRight;
			
			int graphWidth = graphRight - graphLeft;
			int graphTop = DIST_graphMarginTop;
			int graphBottom = height - DIST_graphMarginBottom - lineHeight;
			int graphHeight = graphBottom - graphTop;
			
			// Determine Scale:
			double minx=0, maxx=0;
			double miny=0, maxy=0;
			double[] ticks;
			
			minx = getScale(e.prefs.SC_XMIN);
			maxx = getScale(e.prefs.SC_XMAX);
			miny = getScale(e.prefs.SC_YMIN);
			maxy = getScale(e.prefs.SC_YMAX);
			
			// X axis is always Fa in [0,1]; Y falls back to [-2,2] when unset
			minx = 0.0;
			maxx = 1.0;
			// Zero counts as unset, so a preference of exactly 0 for either Y bound is replaced.
			if (maxy == 0) maxy = 2;
			if (miny == 0) miny = -2;
			
			// Draw Lines and Scales:
			g.drawLine (graphLeft, graphTop, graphLeft, graphBottom);
			g.drawLine(graphLeft, graphBottom, graphRight, graphBottom);
			
			ticks = getTicks( minx, maxx, 1 );
			// ticks holds count, step and first value. Tick i sits at ticks[2] + i*ticks[1].
			int numticks = (int)Math.floor( ticks[0] );
			for (int i = 0; i < numticks; i++) {
				g.drawLine(getX(ticks[2] + ticks[1]*i, graphLeft, graphRight, minx, maxx), 
						graphBottom, 
						getX(ticks[2] + ticks[1]*i, graphLeft, graphRight, minx, maxx), 
						graphBottom - DIST_tickWidth);
			}
			
			ticks = getTicks( miny, maxy, 2 );
			numticks = (int)Math.floor( ticks[0] );
			for (int i = 0; i < numticks; i++) {
				g.drawLine(graphLeft, getY(ticks[2] + ticks[1]*i, graphTop, graphBottom, miny, maxy), 
						graphLeft + DIST_tickWidth, getY(ticks[2] + ticks[1]*i, graphTop, graphBottom, miny, maxy));
			}

			// Write Y and X labels
			g.drawString("Log(DRI)",3, (graphTop + (int) (graphHeight/2.2))  );  // 3 is a magic spacing number

			// Draw x axis label
			drawJustText("Fa", graphLeft + graphWidth/2, graphBottom + lineHeight + DIST_scaleBelowX, 0, 1);
			
			// Draw Scales
			drawAxisScales  (graphLeft,graphRight,graphTop,graphBottom,minx,maxx,miny,maxy);

			// Draw Mx and My
			drawJustText("0.5", graphLeft + graphWidth/2, graphBottom + DIST_scaleBelowX, 0, 1);
			// Fixed labels only fit the default range: with -2..2 the quarter heights from the top
			// are 1, 0 and -1.
			if (miny == -2 && maxy == 2) {
				drawJustText("0", graphLeft - DIST_scaleLeftY, (graphTop + graphHeight/2), -1, 0);
				drawJustText("-1", graphLeft - DIST_scaleLeftY, (graphTop + 3*graphHeight/4), -1, 0);
				drawJustText("1", graphLeft - DIST_scaleLeftY, (graphTop + graphHeight/4), -1, 0);
			}

			// Draw line at y=0 !!
			if (0 >= miny && 0 <= maxy) {
				// Drawing a zero-length line paints one pixel; skipping every other x makes the
				// line dotted.
				for (int k = 1; k < graphWidth; k=k+2) {
					g.drawLine(graphLeft+k, getY(0,graphTop,graphBottom,miny,maxy),
							graphLeft+k, getY(0,graphTop,graphBottom,miny,maxy));  // dotted line
				}
			} // END if draw x axis


			// In this format
			//    graphLeft, graphTop                    = Origin x,y
			//    graphRight, graphTop + graphHeight/2   = Max X, Middle Y
			//    graphRight, graphBottom                = Max x,y

			// Draw the Data Sets:
			
			// this counter tells drawShape() which shape to draw
			int curShape = 0;
			
			// Index 0 is used as the exponent m and index 1 as the median dose Dm in the
			// median-effect formula below.
			double MMix = e.theDrugCombos[j].getData(0);
			double DmMix = e.theDrugCombos[j].getData(1);
			
			double[] Ma = new double[e.theDrugCombos[j].numDrugs];
			double[] Dma = new double[e.theDrugCombos[j].numDrugs];
			for (int c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
				Ma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData(0);
				Dma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData(1);
			}

			// Sum the parts of the mixture ratio
			double totalParts = 0.0;
			// totalParts must be non-zero; each drug's share of the mixture dose is divided by it.
			for (int c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
				totalParts += e.theDrugCombos[j].ratio[c];
			}
			curShape = 0;
			for (int c = 0; c < e.theDrugCombos[j].numDrugs; c++) {

				// draw the plot points
				SetShapeColor(curShape);
				for (int k = 0; k < e.theDrugCombos[j].numDataPoints ; k++) {
					double DMix = e.theDrugCombos[j].theDataPoints[k].dose;
					double fa = e.theDrugCombos[j].theDataPoints[k].effect;
					
					// Single-drug dose for effect fa: Dm*(fa/(1-fa))^(1/m). At fa=0.5 this is Dm;
					// at fa=0.75 with m=1 it is 3*Dm.
					double Da  = Dma[c] * Math.pow(fa   / (1.0-fa), 1.0/Ma[c]);  
					// With ratio 1:3, totalParts is 4, so a mixture dose of 8 gives this drug 2
					// and the other 6.
					double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;   					
					
					double DRI = Da / DofMix;
					double LogDRI = Log(DRI);
					// Points outside [miny, maxy] are not drawn. A NaN result is also dropped,
					// since every comparison with it is false.
					if (LogDRI >= miny && LogDRI <= maxy) {
						DrawShape(curShape, 
								getX(fa     , graphLeft, graphRight , minx, maxx),
								getY(LogDRI, graphTop, graphBottom, miny, maxy));
					}								
				}  // End for theDataPoints

				// Draw the line
				SetShapeStroke(curShape);
				GeneralPath path = new GeneralPath();
				int xc1=0, yc1=0;
				boolean firstCoord = true;
				// One sample per pixel from 5% to 98% of the width. This keeps fa away from 0 and
				// 1, where fa/(1-fa) is 0 or infinite. With graphWidth 300, k runs 15..293.
				for (int k = (int) (0.05*maxx*graphWidth); k < (int) (0.98*maxx*graphWidth); k++) {
					// Since maxx is 1, fa is simply the pixel's fraction of the width.
					double fa = (((double) k)/graphWidth)*maxx;
					double DMix = DmMix * Math.pow( fa / (1-fa), 1.0/MMix );
					double Da  = Dma[c] * Math.pow(fa   / (1.0-fa), 1.0/Ma[c]);
					
					// dose of this drug within the mixture
					double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
					
					double DRI = Da / DofMix;
					double LogDRI = Log(DRI);
					if (LogDRI >= miny && LogDRI <= maxy) {
						// The path starts at the first in-range sample. Later out-of-range samples
						// are skipped, and the line joins straight across the gap.
						if (firstCoord) {
							xc1 = graphLeft + k;
							yc1 = getY(LogDRI, graphTop, graphBottom, miny, maxy);
							path.moveTo(xc1, yc1);
							firstCoord = false;
						}							
						path.lineTo(graphLeft + k, getY(LogDRI, graphTop, graphBottom, miny, maxy));
					}									
				} // ends for
				// A trailing moveTo adds no segment, so the drawn line is unchanged.
				path.moveTo(xc1, yc1);
				g.draw(path);
				
				ResetShape();
				curShape++;
			}  // End for cdrugs

			DrawLegend(graphTop + 10, graphRight+30,
					e.theDrugCombos[j].numDrugs, 
					e.theDrugCombos[j].whichDrugs, 
					0, r.whichCombos, 
					0, r.whichNCCombos);			

			ExportGraphics(outdir, filename);
			DestroyGraphics();

			// Write out the GIF:
			html.print ( "<IMG src=\"" + filename + "\">\n");
			// Rule between charts; after the last constant combo only if non-constant charts
			// follow.
			if (l != r.numCombos-1 || r.numNCCombos != 0) html.print("<hr>");			

		}  // END for all selected combos


		// ****************************************************
		// Now do the non-constant combination Combinations
		// ****************************************************
		
		for (int l = 0; l < r.numNCCombos ; l++) {

			int j = r.whichNCCombos[l];
			
			
			String filename = "logdriplotnccombo"+(l+1)+".gif";
			
			html.print("Log(DRI) Plot for Non-Constant Combo: "+
					e.theNonConDrugCombos[j].getShortDesc(e)+"<br>\n");

			InitGraphics();
			
			// Draw Axis:
			
			int graphLeft = DIST_graphMarginLeft + 25;
			int graphRight = width - DIST_graphMarginRight - DIST_legendWidth - DIST_graphMarginRight;
			
			int graphWidth = graphRight - graphLeft;
			int graphTop = DIST_graphMarginTop;
			int graphBottom = height - DIST_graphMarginBottom - lineHeight;
			int graphHeight = graphBottom - graphTop;
			
			// Determine Scale:
			double minx=0, maxx=0;
			double miny=0, maxy=0;
			double[] ticks;
			
			minx = getScale(e.prefs.SC_XMIN);
			maxx = getScale(e.prefs.SC_XMAX);
			miny = getScale(e.prefs.SC_YMIN);
			maxy = getScale(e.prefs.SC_YMAX);
			
			// X axis is always Fa in [0,1]; Y falls back to [-2,2] when unset
			minx = 0.0;
			maxx = 1.0;
			if (maxy == 0) maxy = 2;
			if (miny == 0) miny = -2;
			
			// Draw Lines and Scales:
			g.drawLine (graphLeft, graphTop, graphLeft, graphBottom);
			g.drawLine(graphLeft, graphBottom, graphRight, graphBottom);
			
			ticks = getTicks( minx, maxx, 1 );
			int numticks = (int)Math.floor( ticks[0] );
			for (int i = 0; i < numticks; i++) {
				g.drawLine(getX(ticks[2] + ticks[1]*i, graphLeft, graphRight, minx, maxx), 
						graphBottom, 
						getX(ticks[2] + ticks[1]*i, graphLeft, graphRight, minx, maxx), 
						graphBottom - DIST_tickWidth);
			}
			
			ticks = getTicks( miny, maxy, 2 );
			numticks = (int)Math.floor( ticks[0] );
			for (int i = 0; i < numticks; i++) {
				g.drawLine(graphLeft, getY(ticks[2] + ticks[1]*i, graphTop, graphBottom, miny, maxy), 
						graphLeft + DIST_tickWidth, getY(ticks[2] + ticks[1]*i, graphTop, graphBottom, miny, maxy));
			}

			// Write Y and X labels
			g.drawString("Log(DRI)",3, (graphTop + (int) (graphHeight/2.2))  );  // 3 is a magic spacing number

			// Draw x axis label
			drawJustText("Fa", graphLeft + graphWidth/2, graphBottom + lineHeight + DIST_scaleBelowX, 0, 1);
			
			// Draw Scales
			drawAxisScales  (graphLeft,graphRight,graphTop,graphBottom,minx,maxx,miny,maxy);

			// Draw Mx and My
			drawJustText("0.5", graphLeft + graphWidth/2, graphBottom + DIST_scaleBelowX, 0, 1);
			if (miny == -2 && maxy == 2) {
				drawJustText("0", graphLeft - DIST_scaleLeftY, (graphTop + graphHeight/2), -1, 0);
				drawJustText("-1", graphLeft - DIST_scaleLeftY, (graphTop + 3*graphHeight/4), -1, 0);
				drawJustText("1", graphLeft - DIST_scaleLeftY, (graphTop + graphHeight/4), -1, 0);
			}

			// Draw line at y=0 !!
			if (0 >= miny && 0 <= maxy) {
				for (int k = 1; k < graphWidth; k=k+2) {
					g.drawLine(graphLeft+k, getY(0,graphTop,graphBottom,miny,maxy),
							graphLeft+k, getY(0,graphTop,graphBottom,miny,maxy));  // dotted line
				}
			} // END if draw x axis


			// Draw the Data Sets:
			
			double[] Ma = new double[e.theNonConDrugCombos[j].numDrugs];
			double[] Dma = new double[e.theNonConDrugCombos[j].numDrugs];
			for (int c = 0; c < e.theNonConDrugCombos[j].numDrugs; c++) {
				Ma[c] = e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].getData(0);
				Dma[c] = e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].getData(1);
			}

			// this counter tells drawShape() which shape to draw
			int curShape = 0;
			
					
			// Loop over each drug in the combo
			for (int c = 0; c < e.theNonConDrugCombos[j].numDrugs; c++) {

				// draw the plot points
				SetShapeColor(curShape);
				for (int k = 0; k < e.theNonConDrugCombos[j].numDataPoints ; k++) {
					
					// Unlike constant-ratio combos, the dose of each drug is
					// taken directly from the data point, not via totalParts
					double DMix = 0;  // total dose of mixture
					for (int m = 0; m < e.theNonConDrugCombos[j].numDrugs ; m++) {
						DMix += e.theNonConDrugCombos[j].theDataPoints[k].doses[m];
					}
					
					double fa = e.theNonConDrugCombos[j].theDataPoints[k].effect;
					double Da  = Dma[c] * Math.pow(fa   / (1.0-fa), 1.0/Ma[c]);
					// Dose of drug c is read straight from the data point.
					double DofMix = e.theNonConDrugCombos[j].theDataPoints[k].doses[c];   
					
					double DRI = Da / DofMix;
					double LogDRI = Log(DRI);
					
					if (LogDRI >= miny && LogDRI <= maxy) {
						DrawShape(curShape, 
								getX(fa     , graphLeft, graphRight , minx, maxx),
								getY(LogDRI, graphTop, graphBottom, miny, maxy));
					}								
				}  // End for theDataPoints

				curShape++;
			}  // End for cdrugs

			DrawLegend(graphTop + 10, graphRight+30,
					e.theNonConDrugCombos[j].numDrugs, 
					e.theNonConDrugCombos[j].whichDrugs, 
					0, r.whichCombos, 
					0, r.whichNCCombos);			

			ExportGraphics(outdir, filename);
			DestroyGraphics();

			// Write out the GIF:
			html.print ( "<IMG src=\"" + filename + "\">\n");
			// Rule only between non-constant charts, not after the last.
			if (l != r.numNCCombos-1) html.print("<hr>");			

		}  // END for all selected non-constant combos

		
	}
	

}
