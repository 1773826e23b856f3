/*
 * Writes the dose reduction index (DRI) section of an HTML report, with one GIF chart per selected
 * constant-ratio combo and per selected non-constant combo. Each chart plots, for every drug in
 * the combo, DRI against fraction affected (Fa). DRI is the dose that drug alone would need for
 * that Fa, from its median-effect parameters, divided by that drug's dose inside the combination.
 * For constant-ratio combos, the measured points are drawn together with a curve computed from the
 * mixture's own fitted parameters. Non-constant combos get points only. Each chart follows the
 * same steps: InitGraphics, draw, ExportGraphics, then DestroyGraphics, after which an IMG tag for
 * the file is written.
 */
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.PrintStream;

/**
 * DRI Report module for report
 */
public class DRIPlot extends ReportSection {

    public DRIPlot (Report report, Experiment exp) {
        super (report, exp);
    }
    
    public void WriteReportSection (PrintStream html, File outdir) {
            
        // The canvas is widened by the legend width so the plotting area stays the same size
        // whatever legend space is used.
        width = 400 + DIST_legendWidth;
        height = 350;
            
        int l, c, k;
        
        for (l = 0; l < r.numCombos; l++) {
            
            int j = r.whichCombos [l];
            
            String filename = "driplotcombo" + (l + 1) + ".gif";
            
            html.print ("DRI Plot for Combo: " + e.theDrugCombos [j].getShortDesc(e) + "<br>\n");
            
            InitGraphics();
            
            // Calculate some constants
            int graphLeft = DIST_graphMarginLeft;
            // The right margin is subtracted twice, on both sides of the legend column, which
            // leaves the legend between the plot and the image edge.
            int graphRight = width - DIST_graphMarginRight - DIST_legendWidth - DIST_graphMarginRight;
            int graphWidth = graphRight - graphLeft;
            int graphTop = DIST_graphMarginTop;
            // One text line is kept below the tick labels for the Fa axis title.
            int graphBottom = height - DIST_graphMarginBottom - lineHeight;
            int graphHeight = graphBottom - graphTop;
            
            double minx = getScale(ExperimentPrefs.SC_XMIN);
            double maxx = getScale(ExperimentPrefs.SC_XMAX);            
            double miny = getScale(ExperimentPrefs.SC_YMIN);
            double maxy = getScale(ExperimentPrefs.SC_YMAX);

            // The x range is fixed to 0..1 whatever the scale preferences say, since Fa is a
            // fraction. Only the y preferences take effect.
            minx = 0;
            maxx = 1;
            // A y maximum of zero falls back to 5.
            if (maxy == 0) maxy = 5;
                         
            // Draw lines
            g.drawLine(graphLeft, graphTop, graphLeft, graphBottom);
            g.drawLine(graphLeft, graphBottom, graphRight, graphBottom);
            
            // X axis ticks
            double [] ticks = getTicks (minx, maxx, 1);
            // getTicks results are used as count, step and start, and tick i sits at start + step
            // * i.
            int numticks = (int) Math.floor(ticks[0]);
            for (int i = 0; i < numticks; i++) {
                g.drawLine(getX (ticks[2] + ticks[1] * i, graphLeft, graphRight, minx, maxx), graphBottom,
                    getX (ticks[2] + ticks[1] * i, graphLeft, graphRight, minx, maxx), graphBottom - DIST_tickWidth);
            }

            // Y axis ticks
            ticks = getTicks(miny, maxy, 2);
            numticks = (int) Math.floor(ticks[0]);
            for (int i = 0; i < numticks; i++) {
                g.drawLine(graphLeft, getY (ticks[2] + ticks[1] * i, graphTop, graphBottom, miny, maxy), 
                    graphLeft + DIST_tickWidth, getY (ticks[2] + ticks[1] * i, graphTop, graphBottom, miny, maxy));
            }
            
            // Axis labels and titles
            g.drawString("DRI", 3, graphTop + (int) ((graphHeight / 2.2))); // y
            drawJustText("Fa", graphLeft + graphWidth / 2, graphBottom + lineHeight + DIST_scaleBelowX, 0, 1); // x
            
            // Axis tick labels
            drawAxisScales (graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);
            
            // With x fixed at 0..1, the horizontal midpoint is Fa 0.5, so that label is placed
            // directly.
            drawJustText("0.5", graphLeft + graphWidth / 2, graphBottom + DIST_scaleBelowX, 0, 1);
            
            // With the default 0..5 scale, the DRI 1 tick lies 1/5 of the plot height above the
            // bottom and is labelled by hand.
            if (maxy == 5 && miny == 0) {
                // Also label the fixed "1" tick
                drawJustText("1", graphLeft - DIST_scaleLeftY, graphBottom - (int) (1 / maxy * graphHeight), -1, 0);
            }
            // The reference line at DRI = 1 is drawn as one-pixel dashes on every second column,
            // and only when 1 is inside the y range.
            if (1 >= miny && 1 <= maxy) {
                // Draw a dotted line at DRI = 1 if this makes sense
                for (c = 1; c < graphWidth; c += 2)
                    g.drawLine(graphLeft + c, getY(1.0, graphTop, graphBottom, miny, maxy),
                        graphLeft + c, getY(1.0, graphTop, graphBottom, miny, maxy));
            }
                    
            double MMix, DmMix, Ma[], Dma[];

            // By their use in the median-effect form D = Dm * (fa / (1 - fa))^(1/m), index 0 holds
            // the slope m and index 1 holds the median dose Dm.
            MMix = e.theDrugCombos[j].getData(0);
            DmMix = e.theDrugCombos[j].getData(1);
                        
            Ma = new double[e.theDrugCombos[j].numDrugs];
            Dma = new double[e.theDrugCombos[j].numDrugs];
            
            for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
                Ma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData(0);
                Dma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData(1);
            }
            
            double totalParts = 0;
            // Drug c makes up ratio[c] / totalParts of any mixture dose.
            for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
                totalParts += e.theDrugCombos[j].ratio[c];
            }            
            
            int shapeCounter = 0;
            for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
            
                SetShapeColor (shapeCounter);
        
                // Draw points
                for (k = 0; k < e.theDrugCombos[j].numDataPoints; k++) {
                    
                    double DMix = e.theDrugCombos[j].theDataPoints[k].dose;
                    double fa = e.theDrugCombos[j].theDataPoints[k].effect;

                    // Example: with Dm 10, m 1 and fa 0.5, the single drug needs Da = 10. A
                    // mixture dose of 8 at ratio 1:1 contains 4 of that drug, giving DRI 10 / 4 =
                    // 2.5.
                    double Da = Dma[c] * Math.pow((fa / (1 - fa)), (1 / Ma[c]));
                    double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
                    double DRI = Da / DofMix;
                    // Points outside the y range are skipped rather than clipped to the edge.
                    if (DRI >= miny && DRI <= maxy) {
                        DrawShape(shapeCounter, getX(fa, graphLeft, graphRight, minx, maxx), getY(DRI, graphTop, graphBottom, miny, maxy));
                    }

                }
                
                // Draw a line
                
                SetShapeStroke(shapeCounter);

                GeneralPath path = new GeneralPath();
                
                int xc1 = 0, yc1 = 0;
                
                boolean firstCoord = true;
                
                // The curve is sampled once per pixel from 5% to 98% of the width, which keeps fa
                // clear of 0 and 1, where fa / (1 - fa) goes to zero or without bound. Example:
                // with a width of 200, k runs 10..195 and fa runs 0.05..0.975.
                for (k = (int) (0.05 * maxx * graphWidth); k < (int) (0.98 * maxx * graphWidth); k++) {
                    double fa = ((double)k / graphWidth * maxx);
                    // The curve uses the mixture's own fitted m and Dm to give the mixture dose
                    // expected at each fa.
                    double DMix = DmMix * Math.pow(( fa / (1 - fa)), (1 / MMix));

                    double Da = Dma[c] * Math.pow((fa / (1 - fa)), (1 / Ma[c]));
                    double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
                    double DRI = Da / DofMix;
                    
                    if (DRI >= miny && DRI <= maxy) {
                        // The path starts at the first in-range sample. Later out-of-range samples
                        // are only skipped, so the line runs straight across any gap.
                        if (firstCoord) {
                            xc1 = graphLeft + k;
                            yc1 = getY(DRI, graphTop, graphBottom, miny, maxy);                    
                            path.moveTo (xc1, yc1);
                            firstCoord = false;
                        }
                        path.lineTo (graphLeft + k, getY(DRI, graphTop, graphBottom, miny, maxy));                    
                    }
                                                
                }
                
                path.moveTo (xc1, yc1);
                g.draw(path);

                // Restores normal drawing after the per-drug colour and stroke, so the next drug
                // starts clean.
                ResetShape();
            
                shapeCounter ++;
                
            }

            // Legend            
            DrawLegend(graphTop + 10, graphRight + 30, e.theDrugCombos[j].numDrugs, e.theDrugCombos[j].whichDrugs, 0, r.whichCombos, 0, r.whichNCCombos);
            
            // The image is written to the output directory under the same name the IMG tag uses,
            // so the HTML and GIF stay in step.
            ExportGraphics(outdir, filename);
            DestroyGraphics();
            
            html.print ("<IMG src=" + "\"" + filename + "\">\n");
            // A rule follows every constant-ratio plot except the last one, and the last one also
            // gets a rule when non-constant plots come after it.
            if ((l != r.numCombos - 1) || (r.numNCCombos != 0)) html.print ("<hr>");
                                                        
        }        
  
        // Non-constant combos have no common ratio or fitted mixture curve. Each point records
        // every drug's own dose instead.
        for (l = 0; l < r.numNCCombos; l++) {
            
            int j = r.whichNCCombos [l];
            
            String filename = "driplotnccombo" + (l + 1) + ".gif";
            
            html.print ("DRI Plot for Non-Constant Combo: " + e.theNonConDrugCombos [j].getShortDesc(e) + "<br>\n");
            
            InitGraphics();
            
            // Calculate some constants
            int graphLeft = DIST_graphMarginLeft;
            int graphRight = width - DIST_graphMarginRight - DIST_legendWidth - DIST_graphMarginRight;
            int graphWidth = graphRight - graphLeft;
            int graphTop = DIST_graphMarginTop;
            int graphBottom = height - DIST_graphMarginBottom - lineHeight;
            int graphHeight = graphBottom - graphTop;
            
            double minx = getScale(ExperimentPrefs.SC_XMIN);
            double maxx = getScale(ExperimentPrefs.SC_XMAX);            
            double miny = getScale(ExperimentPrefs.SC_YMIN);
            double maxy = getScale(ExperimentPrefs.SC_YMAX);

            minx = 0;
            maxx = 1;
            if (maxy == 0) maxy = 5;
                         
            // Draw lines
            g.drawLine(graphLeft, graphTop, graphLeft, graphBottom);
            g.drawLine(graphLeft, graphBottom, graphRight, graphBottom);
            
            // X axis ticks
            double [] ticks = getTicks (minx, maxx, 1);
            int numticks = (int) Math.floor(ticks[0]);
            for (int i = 0; i < numticks; i++) {
                g.drawLine(getX (ticks[2] + ticks[1] * i, graphLeft, graphRight, minx, maxx), graphBottom,
                    getX (ticks[2] + ticks[1] * i, graphLeft, graphRight, minx, maxx), graphBottom - DIST_tickWidth);
            }

            // Y axis ticks
            ticks = getTicks(miny, maxy, 2);
            numticks = (int) Math.floor(ticks[0]);
            for (int i = 0; i < numticks; i++) {
                g.drawLine(graphLeft, getY (ticks[2] + ticks[1] * i, graphTop, graphBottom, miny, maxy), 
                    graphLeft + DIST_tickWidth, getY (ticks[2] + ticks[1] * i, graphTop, graphBottom, miny, maxy));
            }
            
            // Axis labels and titles
            g.drawString("DRI", 3, graphTop + (int) ((graphHeight / 2.2))); // y
            drawJustText("Fa", graphLeft + graphWidth / 2, graphBottom + lineHeight + DIST_scaleBelowX, 0, 1); // x
            
            // Axis tick labels
            drawAxisScales (graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);
            
            drawJustText("0.5", graphLeft + graphWidth / 2, graphBottom + DIST_scaleBelowX, 0, 1);
            
            if (maxy == 5 && miny == 0) {
                // Also label the fixed "1" tick
                drawJustText("1", graphLeft - DIST_scaleLeftY, graphBottom - (int) (1 / maxy * graphHeight), -1, 0);
            }
            if (1 >= miny && 1 <= maxy) {
                // Draw a dotted line at DRI = 1 if this makes sense
                for (c = 1; c < graphWidth; c += 2)
                    g.drawLine(graphLeft + c, getY(1.0, graphTop, graphBottom, miny, maxy),
                        graphLeft + c, getY(1.0, graphTop, graphBottom, miny, maxy));
            }
                    
            double Ma[], Dma[];
                       
            Ma = new double[e.theNonConDrugCombos[j].numDrugs];
            Dma = new double[e.theNonConDrugCombos[j].numDrugs];
            
            for (c = 0; c < e.theNonConDrugCombos[j].numDrugs; c++) {
                Ma[c] = e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].getData(0);
                Dma[c] = e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].getData(1);
            }
                        
            int shapeCounter = 0;
            for (c = 0; c < e.theNonConDrugCombos[j].numDrugs; c++) {
            
                SetShapeColor (shapeCounter);
        
                // Draw points only
                for (k = 0; k < e.theNonConDrugCombos[j].numDataPoints; k++) {
                                        
                    double DMix = 0;
                    for (int m = 0; m < e.theNonConDrugCombos[j].numDrugs; m++) {
                        DMix += e.theNonConDrugCombos[j].theDataPoints[k].doses[m];
                    }                                            
                    
                    double fa = e.theNonConDrugCombos[j].theDataPoints[k].effect;

                    double Da = Dma[c] * Math.pow((fa / (1 - fa)), (1 / Ma[c]));
                    // The drug's own recorded dose in that point takes the place of the ratio
                    // share used for constant-ratio combos.
                    double DofMix = e.theNonConDrugCombos[j].theDataPoints[k].doses[c];
                    double DRI = Da / DofMix;
                    if (DRI >= miny && DRI <= maxy) {
                        DrawShape(shapeCounter, getX(fa, graphLeft, graphRight, minx, maxx), getY(DRI, graphTop, graphBottom, miny, maxy));
                    }

                }
                            
                // Only measured points are drawn here, since no mixture parameters give a curve.
                shapeCounter ++;
                
            }

            // Legend            
            DrawLegend(graphTop + 10, graphRight + 30, e.theNonConDrugCombos[j].numDrugs, e.theNonConDrugCombos[j].whichDrugs, 0, r.whichCombos, 0, r.whichNCCombos);
            
            ExportGraphics(outdir, filename);
            DestroyGraphics();
            
            html.print ("<IMG src=" + "\"" + filename + "\">\n");
            // Rules go only between non-constant plots, since nothing follows the last one.
            if ((l != r.numNCCombos - 1)) html.print ("<hr>");
                                                        
        }        
          
        
    }
        
}
