import java.io.File;
import java.io.PrintStream;

// Draws the median-effect equation.
// If there are drugs and combinations, tries to split them up into two graphs, one of which contains only drugs and one which contains only combinations
// This can be disabled with the splitBigGraphs preference, so it only draws one graph containing both
public class MedianEffectPlot extends ReportSection
{
    public MedianEffectPlot(Report theReport, Experiment theExp)
    {
       super(theReport, theExp);
    }

    /**
     * Writes one or two GIFs into outdir and the matching IMG tags into html. The split needs at
     * least two drugs and at least two combos, counting constant and non-constant combos together,
     * and the splitBigGraphs preference.
     */
    public void WriteReportSection(PrintStream html, File outdir)
    {
        // height and width are defaults
        // the image is made taller if the legend needs it, but the graph itself is drawn with the default height

        this.width = 400 + DIST_legendWidth;
        if (r.numDrugs >= 2 && r.numCombos + r.numNCCombos >= 2 && e.prefs.splitBigGraphs) {
            // 2 graphs: one plot of drugs, one of combos
            height = 350;
            int tmph;
            InitGraphics();
            tmph = DIST_legendMarginTop + GetLegendHeight(r.numDrugs) + 5;
            // When the legend is taller than the graph, the image is recreated at the legend's
            // height. Height must then go back to 350 before DrawMedianEffect, because graphBottom
            // is taken from height and the plot would otherwise stretch.
            if (tmph > height) { DestroyGraphics(); height = tmph; InitGraphics(); height = 350; }
            DrawMedianEffect(true, false);                
            ExportGraphics(outdir, "medianeffectdrugs.gif");
            DestroyGraphics();

            height = 350;
            InitGraphics();
            // The legend counts both combo kinds, since DrawMedianEffect(false, true) draws
            // constant and non-constant combos.
            tmph = DIST_legendMarginTop + GetLegendHeight(r.numCombos + r.numNCCombos) + 5;
            if (tmph > height) { DestroyGraphics(); height = tmph; InitGraphics(); height = 350; }
            DrawMedianEffect(false, true);
            ExportGraphics(outdir, "medianeffectcombos.gif");
            DestroyGraphics();
            html.print("Median-Effect Plot for Drugs<br>\n" + "<IMG src=\"medianeffectdrugs.gif\">");
            html.print("\n\n<hr>\n\n");
            html.print("Median-Effect Plot for Drug Combos<br>\n" + "<IMG src=\"medianeffectcombos.gif\">\n");
        } else {
            // just 1 graph
            int tmph;
            height = 350;
            InitGraphics();
            tmph = DIST_legendMarginTop + GetLegendHeight(r.numDrugs + r.numCombos + r.numNCCombos) + 5;
            if (tmph > height) { DestroyGraphics(); height = tmph; InitGraphics(); height = 350; }
            DrawMedianEffect(true, true);
            ExportGraphics(outdir, "medianeffect.gif");
            DestroyGraphics();
            html.print("Median-Effect Plot<br>\n" + "<IMG src=\"medianeffect.gif\">\n");
        }
    }

    // Draw the median-effect plot.
    public void DrawMedianEffect(boolean drugs, boolean combos)
    {
        // One shape counter runs through drugs, then combos, then non-constant combos. DrawLegend
        // must list the series in the same order so that shapes match.
        int curShape = 0;

        // Leave 10 extra pixels on the left.
        int graphLeft = DIST_graphMarginLeft + 10;
        // The right margin is taken twice: once after the plot and once after the legend, which
        // starts at graphRight + DIST_graphMarginRight.
        int graphRight = width - DIST_graphMarginRight - DIST_legendWidth - DIST_graphMarginRight;
        int graphWidth = graphRight - graphLeft;
        int graphTop = DIST_graphMarginTop;
        int graphBottom = height - DIST_graphMarginBottom;
        int graphHeight = graphBottom - graphTop;
        
        // Bounds start at 0, so the range always contains 0 even when all logs have the same sign.
        double minx = 0, maxx = 0;    // minimum and maximum values
        double miny = 0, maxy = 0;

        int i;
        // Get the min and max x and y values.
        for (i = 0; i<r.numDrugs; i++) {
            int j = r.whichDrugs[i];
            for (int k = 0; k<e.theDrugs[j].numDataPoints; k++)  {
                double x1 = Log(e.theDrugs[j].theDataPoints[k].dose.doubleValue());
                if (x1 > maxx) maxx = x1;
                if (x1 < minx) minx = x1;

                double y1 = Log(FaFu(e.theDrugs[j].theDataPoints[k].effect.doubleValue()));
                if (y1 > maxy) maxy = y1;
                if (y1 < miny) miny = y1;
            }
        }
        for (i = 0; i<r.numCombos; i++)  {
            int j = r.whichCombos[i];
            for (int k = 0; k<e.theDrugCombos[j].numDataPoints; k++)  {
                double x1 = Log(e.theDrugCombos[j].getUseDose(e, k, 1).doubleValue());
                if (x1 > maxx) maxx = x1;
                if (x1 < minx) minx = x1;

                double y1 = Log(FaFu(e.theDrugCombos[j].theDataPoints[k].effect.doubleValue()));
                if (y1 > maxy) maxy = y1;
                if (y1 < miny) miny = y1;
            }
        }
        for (i = 0; i<r.numNCCombos; i++)  {
            int j = r.whichNCCombos[i];
            for (int k = 0; k<e.theNonConDrugCombos[j].numDataPoints; k++)  {
                // x is the log of the total dose of all drugs in the combination
                double x1 = 0.0;
                // Must match the sum used when drawing non-constant combo points below, or points
                // fall outside the computed range.
                for (int l = 0; l < e.theNonConDrugCombos[j].numDrugs; l++)
                	x1 += e.theNonConDrugCombos[j].theDataPoints[k].doses[l];
                x1 = Log(x1);           	
                if (x1 > maxx) maxx = x1;
                if (x1 < minx) minx = x1;

                double y1 = Log(FaFu(e.theNonConDrugCombos[j].theDataPoints[k].effect.doubleValue()));
                if (y1 > maxy) maxy = y1;
                if (y1 < miny) miny = y1;
            }
        }
        
        // Round outwards to integers: makes the axes data easy so that the rounding makes sense.
        // Also, round outwards so we always get the ends of the graph.
        maxx = Math.ceil(maxx);
        maxy = Math.ceil(maxy);
        minx = Math.floor(minx);
        miny = Math.floor(miny);
        
        // make it square. this makes all the scale stuff easier, and comparisons more accurate.
        if (maxx > -minx) minx = -maxx;
        else maxx = -minx;
        if (maxy > -miny) miny = -maxy;
        else maxy = -miny;
        
        // The user may have overridden any of these maximums
        if (getScale(e.prefs.SC_XMAX) != 0.0) maxx = getScale(e.prefs.SC_XMAX);
        if (getScale(e.prefs.SC_XMIN) != 0.0) minx = getScale(e.prefs.SC_XMIN);
        if (getScale(e.prefs.SC_YMAX) != 0.0) maxy = getScale(e.prefs.SC_YMAX);
        if (getScale(e.prefs.SC_YMIN) != 0.0) miny = getScale(e.prefs.SC_YMIN);
        
        double yaxis = 0, xaxis = 0;    // x, y values of y and x axes respectively        
        
        // Set yaxis and xaxis values (which lines to draw the axes on)
        if (0 <= maxx && 0 >= minx) yaxis = 0;    // if 0 is between maxx and minx, draw at 0
        else yaxis = minx;    // if not, draw at the 'innermost' value
        if (0 <= maxy && 0 >= miny) xaxis = 0;
        else xaxis = miny;

        // Draw x and y axes. 
        g.drawLine(graphLeft, getY(xaxis,graphTop,graphBottom,miny,maxy), graphRight, getY(xaxis,graphTop,graphBottom,miny,maxy));
        g.drawLine(getX(yaxis,graphLeft,graphRight,minx,maxx), graphBottom, getX(yaxis,graphLeft,graphRight,minx,maxx), graphTop);
        
        double[] ticks;    // results of getTicks(): count, step, start
        int numticks;    // number of ticks
        
        // Generate x tick marks.
        ticks = getTicks(minx, maxx, 2);
        numticks = (int) Math.floor(ticks[0]);
        for (i = 0; i < numticks; i++)
        {
            // From the ticks, make a little line on the axes.
            // If, however, the axes go into the corner of the graph. In this case, there isn't room for the tick marks to be on opposite sides.
            g.drawLine(getX(ticks[2] + ticks[1]*i,graphLeft,graphRight,minx,maxx), getY(xaxis,graphTop,graphBottom,miny,maxy) + (xaxis == miny ? 0 : DIST_tickWidth),
                    getX(ticks[2] + ticks[1]*i,graphLeft,graphRight,minx,maxx), getY(xaxis,graphTop,graphBottom,miny,maxy) - DIST_tickWidth);
        }

        // Generate y tick marks.
        ticks = getTicks(miny, maxy, 2);
        numticks = (int) Math.floor(ticks[0]);
        for (i = 0; i < numticks; i++)
        {
            // From the ticks, make a little line on the axes.
            // If, however, the axes go into the corner of the graph. In this case, there isn't room for the tick marks to be on opposite sides.
            g.drawLine(getX(yaxis,graphLeft,graphRight,minx,maxx) - (yaxis == minx ? 0 : DIST_tickWidth), getY(ticks[2] + ticks[1]*i,graphTop,graphBottom,miny,maxy),
                    getX(yaxis,graphLeft,graphRight,minx,maxx) + DIST_tickWidth, getY(ticks[2] + ticks[1]*i,graphTop,graphBottom,miny,maxy));
        }
        
        // Draw the scales.
        // x axis label
        drawJustText("Log(D)", graphRight, getY(xaxis,graphTop,graphBottom,miny,maxy) - DIST_scaleBelowX - 3 - DIST_tickWidth, 0, -1);
        
        // maxx and minx; 1 is top, 0 is middle, and -1 is bottom justification.
        boolean lowerlabels = (yaxis == minx && xaxis != miny); // if the x label should appear on the side or bottom of the axis

        if (lowerlabels)
        {
            drawJustText(Truncate(maxx), graphRight + DIST_scaleLeftY, getY(xaxis,graphTop,graphBottom,miny,maxy), 1, 0);
            drawJustText(Truncate(minx), graphLeft - DIST_scaleLeftY, getY(xaxis,graphTop,graphBottom,miny,maxy), -1, 0);
        }
        else    //  not lowerlabels
        {
            drawJustText(Truncate(maxx), graphRight, getY(xaxis,graphTop,graphBottom,miny,maxy) + DIST_scaleBelowX, 0, 1);
            drawJustText(Truncate(minx), graphLeft, getY(xaxis,graphTop,graphBottom,miny,maxy) + DIST_scaleBelowX, 0, 1);
        }

        // y axis label
        lowerlabels = (xaxis == miny && yaxis != minx);    // if the y label should appear on the side or bottom of the axis
        
        if (lowerlabels)
        {
            drawJustText("Log(Fa/Fu)", getX(yaxis,graphLeft,graphRight,minx,maxx) + DIST_scaleLeftY, graphTop + DIST_scaleBelowX, 1, 0);
            drawJustText(Truncate(maxy), getX(yaxis,graphLeft,graphRight,minx,maxx), graphTop - DIST_scaleBelowX, 0, -1);
            drawJustText(Truncate(miny), getX(yaxis,graphLeft,graphRight,minx,maxx), graphBottom + DIST_scaleBelowX, 0, 1);
        }
        else
        {
            drawJustText("Log(Fa/Fu)", getX(yaxis,graphLeft,graphRight,minx,maxx), graphTop - DIST_scaleBelowX - 5, 0, -1);
            drawJustText(Truncate(maxy), getX(yaxis,graphLeft,graphRight,minx,maxx) - DIST_scaleLeftY - 2, graphTop, -1, 0);
            drawJustText(Truncate(miny), getX(yaxis,graphLeft,graphRight,minx,maxx) - DIST_scaleLeftY - 2, graphBottom, -1, 0);
        }

        // Draw data points and lines, include drugs and/or combos.        
        if (drugs)
        {
            for (i = 0; i<r.numDrugs; i++)
            {
                int j = r.whichDrugs[i];    // Go through the drugs we want to draw.

                // Draw data points.            
                SetShapeColor(curShape);

                for (int k = 0; k<e.theDrugs[j].numDataPoints; k++)
                {
                    double x1 = Log(e.theDrugs[j].theDataPoints[k].dose.doubleValue());     // log the values for plotting                    
                    double y1 = Log(FaFu(e.theDrugs[j].theDataPoints[k].effect.doubleValue()));
                    double x2 = getX(x1, graphLeft, graphRight, minx, maxx), y2 = getY(y1,graphTop, graphBottom, miny, maxy);

                    // Points pushed out of the frame by user overrides are skipped rather than
                    // drawn over the margins.
                    if (x2 >= graphLeft && x2 <= graphRight && y2 >= graphTop && y2 <= graphBottom)
                        DrawShape(curShape, (int)x2, (int)y2);
                }

                // Draw the line on the graph, clipped to the graph area.
                double M = e.theDrugs[j].getData(0);    // slope
                double b = e.theDrugs[j].getData(2);    // y intercept
                double y, x1, x2, y1, y2;
                
                // Clip the fitted line to the box. With M=1, b=0, x range -2..2 and y range -1..1,
                // y at minx is -2 < -1, so the start moves to x1=(-1-0)/1=-1, y1=-1.
                y = M * minx + b;                
                // With M=0 and the line outside the y range, this divides by zero. The resulting
                // infinity or NaN fails the range check below, so the line is not drawn.
                if (y > maxy) {x1 = (maxy - b)/M; y1 = maxy;}
                else if (y < miny) {y1 = miny; x1 = (miny - b) / M;}
                else {x1 = minx; y1 = y;}
                
                y = M * maxx + b;
                if (y > maxy) {x2 = (maxy - b)/M; y2 = maxy;}
                else if (y < miny) {y2 = miny; x2 = (miny - b) / M;}
                else {x2 = maxx; y2 = y;}
                
                SetShapeStroke(curShape);
                // draw as long as it's in range, luckily that's easy to determine
                if (x1 >= minx && x1 <= maxx && y1 >= miny && y1 <= maxy && x2 >= minx && x2 <= maxx && y2 >= miny && y2 <= maxy)
                    g.drawLine(getX(x1, graphLeft, graphRight, minx, maxx), getY(y1,graphTop,graphBottom,miny,maxy), getX(x2, graphLeft, graphRight, minx, maxx), getY(y2,graphTop,graphBottom,miny,maxy));
                
                ResetShape();
                // Incremented even when no line is drawn, so the legend shapes stay aligned.
                curShape++;
            }
        }

        if (combos)
        {
            for (i = 0; i<r.numCombos; i++)
            {
                int j = r.whichCombos[i];    // Go through the drugs we want to draw.

                // Draw data points.            
                SetShapeColor(curShape);

                for (int k = 0; k<e.theDrugCombos[j].numDataPoints; k++)
                {
                    double x1 = Log(e.theDrugCombos[j].getUseDose(e, k, 1).doubleValue());     // log the values for plotting                    
                    double y1 = Log(FaFu(e.theDrugCombos[j].theDataPoints[k].effect.doubleValue()));
                    double x2 = getX(x1, graphLeft, graphRight, minx, maxx), y2 = getY(y1,graphTop, graphBottom, miny, maxy);

                    if (x2 >= graphLeft && x2 <= graphRight && y2 >= graphTop && y2 <= graphBottom)
                        DrawShape(curShape, (int)x2, (int)y2);
                }

                // Draw the line on the graph, clipped to the graph area.
                double M = e.theDrugCombos[j].getData(0);    // slope
                double b = e.theDrugCombos[j].getData(2);    // y intercept
                double y, x1, x2, y1, y2;
                
                y = M * minx + b;                
                if (y > maxy) {x1 = (maxy - b)/M; y1 = maxy;}
                else if (y < miny) {y1 = miny; x1 = (miny - b) / M;}
                else {x1 = minx; y1 = y;}
                
                y = M * maxx + b;
                if (y > maxy) {x2 = (maxy - b)/M; y2 = maxy;}
                else if (y < miny) {y2 = miny; x2 = (miny - b) / M;}
                else {x2 = maxx; y2 = y;}
                
                SetShapeStroke(curShape);
                if (x1 >= minx && x1 <= maxx && y1 >= miny && y1 <= maxy && x2 >= minx && x2 <= maxx && y2 >= miny && y2 <= maxy)
                    g.drawLine(getX(x1, graphLeft, graphRight, minx, maxx), getY(y1,graphTop,graphBottom,miny,maxy), getX(x2, graphLeft, graphRight, minx, maxx), getY(y2,graphTop,graphBottom,miny,maxy));
                
                ResetShape();
                curShape++;
            }
        }

        // Continues the shape counter after the constant combos.
        if (combos)
        {
        	// Don't draw lines for nonconstant combos
            for (i = 0; i<r.numNCCombos; i++)
            {
                int j = r.whichNCCombos[i];    // Go through the drugs we want to draw.

                // Draw data points.            
                SetShapeColor(curShape);

                for (int k = 0; k<e.theNonConDrugCombos[j].numDataPoints; k++)
                {
                    double xc = 0;
                    for (int l = 0; l < e.theNonConDrugCombos[j].numDrugs; l++)
                    	xc += e.theNonConDrugCombos[j].theDataPoints[k].doses[l];
                    double x1 = Log(xc);
                    double y1 = Log(FaFu(e.theNonConDrugCombos[j].theDataPoints[k].effect.doubleValue()));
                    double x2 = getX(x1, graphLeft, graphRight, minx, maxx), y2 = getY(y1,graphTop, graphBottom, miny, maxy);

                    if (x2 >= graphLeft && x2 <= graphRight && y2 >= graphTop && y2 <= graphBottom)
                        DrawShape(curShape, (int)x2, (int)y2);
                }
                
                ResetShape();
                curShape++;
            }
        }

        // Draw the legend.
        DrawLegend(DIST_legendMarginTop, graphRight + DIST_graphMarginRight, (drugs ? r.numDrugs : 0), r.whichDrugs, (combos ? r.numCombos : 0), r.whichCombos, (combos ? r.numNCCombos : 0), r.whichNCCombos);
    }
}
