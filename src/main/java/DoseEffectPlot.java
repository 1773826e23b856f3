/*
 * Renders the dose-effect section of the report as one or two GIF images, plus the HTML that shows
 * them. WriteReportSection picks whether to split and calls WriteGraph once per image. WriteGraph
 * sizes the image to fit the legend, then DrawDoseEffect computes the axis range and draws the
 * axes, points, fitted curves and legend. Each fitted curve uses the series' getData(0) as the
 * slope M and getData(1) as Dm. Non-constant combos get points only, placed at the summed dose
 * from NCDose. WriteReportSection sets width before any WriteGraph call, and the drawing code
 * reads it.
 */
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.PrintStream;

// Draws the dose-effect curves: effect against dose, with each fitted curve fa = 1/(1+(Dm/D)^m).
// Split into a graph of drugs and one of combos under the same rule as MedianEffectPlot.
public class DoseEffectPlot extends ReportSection
{
    public DoseEffectPlot(Report theReport, Experiment theExp)
    {
       super(theReport, theExp);
    }

    public void WriteReportSection(PrintStream html, File outdir)
    {
        // The width is 400 pixels plus the legend column; DrawDoseEffect subtracts the margins and
        // the legend width from it again to find graphRight.
        this.width = 400 + DIST_legendWidth;
        // Splitting needs at least two drugs, at least two combos of either kind and the user's
        // preference. For example, 2 drugs and 1 combo give a single graph with 3 legend entries.
        if (r.numDrugs >= 2 && r.numCombos + r.numNCCombos >= 2 && e.prefs.splitBigGraphs) {
            // 2 graphs: one plot of drugs, one of combos
            WriteGraph(outdir, true, false, r.numDrugs, "doseeffectdrugs.gif");
            WriteGraph(outdir, false, true, r.numCombos + r.numNCCombos, "doseeffectcombos.gif");
            // The src values are bare file names, matching the names passed to WriteGraph, so the
            // page must sit in the same folder as the images.
            html.print("Dose-Effect Curve for Drugs<br>\n" + "<IMG src=\"doseeffectdrugs.gif\">");
            html.print("\n\n<hr>\n\n");
            html.print("Dose-Effect Curve for Drug Combos<br>\n" + "<IMG src=\"doseeffectcombos.gif\">\n");
        } else {
            // just 1 graph
            WriteGraph(outdir, true, true, r.numDrugs + r.numCombos + r.numNCCombos, "doseeffect.gif");
            html.print("Dose-Effect Curve<br>\n" + "<IMG src=\"doseeffect.gif\">\n");
        }
    }

    // The image grows to fit a tall legend, while the graph keeps the default height of 350.
    void WriteGraph(File outdir, boolean drugs, boolean combos, int numLegend, String filename)
    {
        height = 350;
        InitGraphics();
        int tmph = DIST_legendMarginTop + GetLegendHeight(numLegend) + 5;
        // height is raised only while InitGraphics runs and is then set back. DrawDoseEffect
        // derives graphBottom from height, so it still lays out a 350-pixel graph. For example, a
        // legend needing 500 pixels leaves empty space below the axes.
        if (tmph > height) { DestroyGraphics(); height = tmph; InitGraphics(); height = 350; }
        DrawDoseEffect(drugs, combos);
        ExportGraphics(outdir, filename);
        DestroyGraphics();
    }

    // Draw the dose-effect plot.
    public void DrawDoseEffect(boolean drugs, boolean combos)
    {
        // One shape counter runs through drugs, then combos, then non-constant combos, in the
        // order DrawLegend lists them.
        int curShape = 0;

        // graphLeft sits 10 pixels beyond the left margin. graphRight stops short of the legend
        // column by a margin on each side of it.
        int graphLeft = DIST_graphMarginLeft + 10;
        int graphRight = width - DIST_graphMarginRight - DIST_legendWidth - DIST_graphMarginRight;
        int graphWidth = graphRight - graphLeft;
        int graphTop = DIST_graphMarginTop;
        // One text line is kept below the bottom margin for the Dose caption.
        int graphBottom = height - DIST_graphMarginBottom - lineHeight;
        int graphHeight = graphBottom - graphTop;

        // x runs from 0 to the largest dose of every chosen series, rounded up; y is the effect.
        double minx = 0, maxx = 0;
        double miny = 0, maxy = 1;
        int i, j, k;
        // The range spans every selected series even when this graph shows only drugs or only
        // combos, so split graphs share the same dose axis.
        for (i = 0; i<r.numDrugs; i++) {
            j = r.whichDrugs[i];
            for (k = 0; k<e.theDrugs[j].numDataPoints; k++)
                maxx = Math.max(maxx, e.theDrugs[j].theDataPoints[k].dose.doubleValue());
        }
        for (i = 0; i<r.numCombos; i++) {
            j = r.whichCombos[i];
            for (k = 0; k<e.theDrugCombos[j].numDataPoints; k++)
                maxx = Math.max(maxx, e.theDrugCombos[j].getUseDose(e, k, 1).doubleValue());
        }
        for (i = 0; i<r.numNCCombos; i++) {
            j = r.whichNCCombos[i];
            for (k = 0; k<e.theNonConDrugCombos[j].numDataPoints; k++)
                maxx = Math.max(maxx, NCDose(j, k));
        }
        maxx = Scale(maxx);

        // The user may have overridden the dose range.
        if (getScale(ExperimentPrefs.SC_XMAX) != 0.0) maxx = getScale(ExperimentPrefs.SC_XMAX);
        if (getScale(ExperimentPrefs.SC_XMIN) != 0.0) minx = getScale(ExperimentPrefs.SC_XMIN);

        g.drawLine(graphLeft, graphTop, graphLeft, graphBottom);
        g.drawLine(graphLeft, graphBottom, graphRight, graphBottom);

        // As used here, getTicks gives the tick count in [0], the spacing in [1] and the first
        // tick value in [2]. Tick i sits at [2] + [1]*i and is drawn as a short mark rising into
        // the graph.
        double[] ticks = getTicks(minx, maxx, 1);
        int numticks = (int) Math.floor(ticks[0]);
        for (i = 0; i < numticks; i++)
            g.drawLine(getX(ticks[2] + ticks[1] * i, graphLeft, graphRight, minx, maxx), graphBottom,
                getX(ticks[2] + ticks[1] * i, graphLeft, graphRight, minx, maxx), graphBottom - DIST_tickWidth);
        ticks = getTicks(miny, maxy, 1);
        numticks = (int) Math.floor(ticks[0]);
        for (i = 0; i < numticks; i++)
            g.drawLine(graphLeft, getY(ticks[2] + ticks[1] * i, graphTop, graphBottom, miny, maxy),
                graphLeft + DIST_tickWidth, getY(ticks[2] + ticks[1] * i, graphTop, graphBottom, miny, maxy));

        // The Fa caption sits at the left edge, a little above mid-height because the divisor is
        // 2.2.
        g.drawString("Fa", 3, graphTop + (int) (graphHeight / 2.2));
        drawJustText("Dose", graphLeft + graphWidth / 2, graphBottom + lineHeight + DIST_scaleBelowX, 0, 1);
        drawAxisScales(graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);

        // curShape counts up only for series actually drawn. In a combos-only graph the first
        // combo therefore takes shape 0, matching DrawLegend being told of 0 drugs.
        if (drugs) {
            for (i = 0; i<r.numDrugs; i++) {
                j = r.whichDrugs[i];
                SetShapeColor(curShape);
                for (k = 0; k<e.theDrugs[j].numDataPoints; k++)
                    DrawPoint(curShape, e.theDrugs[j].theDataPoints[k].dose.doubleValue(), e.theDrugs[j].theDataPoints[k].effect.doubleValue(),
                        graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);
                // The curve is drawn after the points, from the drug's own fit, with getData(0)
                // and getData(1) in the M, Dm order DrawCurve takes.
                DrawCurve(curShape, e.theDrugs[j].getData(0), e.theDrugs[j].getData(1), graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);
                curShape++;
            }
        }
        if (combos) {
            for (i = 0; i<r.numCombos; i++) {
                j = r.whichCombos[i];
                SetShapeColor(curShape);
                for (k = 0; k<e.theDrugCombos[j].numDataPoints; k++)
                    DrawPoint(curShape, e.theDrugCombos[j].getUseDose(e, k, 1).doubleValue(), e.theDrugCombos[j].theDataPoints[k].effect.doubleValue(),
                        graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);
                DrawCurve(curShape, e.theDrugCombos[j].getData(0), e.theDrugCombos[j].getData(1), graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);
                curShape++;
            }
            // Points only for non-constant combos.
            for (i = 0; i<r.numNCCombos; i++) {
                j = r.whichNCCombos[i];
                SetShapeColor(curShape);
                for (k = 0; k<e.theNonConDrugCombos[j].numDataPoints; k++)
                    DrawPoint(curShape, NCDose(j, k), e.theNonConDrugCombos[j].theDataPoints[k].effect.doubleValue(),
                        graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);
                // DrawCurve ends with ResetShape. Non-constant combos draw no curve, so they call
                // it here to undo SetShapeColor before the next series.
                ResetShape();
                curShape++;
            }
        }

        // The counts of groups left out are passed as 0, so the legend lists exactly the series
        // drawn.
        DrawLegend(DIST_legendMarginTop, graphRight + DIST_graphMarginRight, (drugs ? r.numDrugs : 0), r.whichDrugs, (combos ? r.numCombos : 0), r.whichCombos, (combos ? r.numNCCombos : 0), r.whichNCCombos);
    }

    // The dose of a non-constant combo's point is the sum of its drugs' doses.
    double NCDose(int j, int k)
    {
        // For example, a point with doses 2 and 3 of its two drugs plots at dose 5.
        double x = 0;
        for (int l = 0; l < e.theNonConDrugCombos[j].numDrugs; l++)
            x += e.theNonConDrugCombos[j].theDataPoints[k].doses[l];
        return x;
    }

    // Points outside the graph are left out.
    void DrawPoint(int curShape, double dose, double fa, int graphLeft, int graphRight, int graphTop, int graphBottom,
                   double minx, double maxx, double miny, double maxy)
    {
        // With a user-set dose range, points beyond minx or maxx map outside graphLeft to
        // graphRight and are skipped rather than drawn over the margins.
        int x = getX(dose, graphLeft, graphRight, minx, maxx), y = getY(fa, graphTop, graphBottom, miny, maxy);
        if (x >= graphLeft && x <= graphRight && y >= graphTop && y <= graphBottom)
            DrawShape(curShape, x, y);
    }

    // Traces fa = 1/(1+(Dm/D)^m) pixel by pixel across the graph.
    void DrawCurve(int curShape, double M, double Dm, int graphLeft, int graphRight, int graphTop, int graphBottom,
                   double minx, double maxx, double miny, double maxy)
    {
        SetShapeStroke(curShape);
        GeneralPath path = new GeneralPath();
        boolean firstCoord = true;
        // Takes one sample per pixel column, both ends included. For example, a 300-pixel-wide
        // graph running from 0 to 30 steps the dose by 0.1.
        for (int k = 0; k <= graphRight - graphLeft; k++) {
            double dose = minx + (maxx - minx) * k / (graphRight - graphLeft);
            // At dose 0, Dm/0 is infinite, fa becomes 0 and the dose > 0 test drops the sample.
            // With M 1 and Dm 10, dose 10 gives fa 0.5 and dose 30 gives 0.75.
            double fa = 1 / (1 + Math.pow(Dm / dose, M));
            if (dose > 0 && fa >= miny && fa <= maxy) {
                // The first sample kept starts the path and later ones extend it, so a curve that
                // begins outside the y range starts where it enters.
                if (firstCoord) {
                    path.moveTo(graphLeft + k, getY(fa, graphTop, graphBottom, miny, maxy));
                    firstCoord = false;
                }
                path.lineTo(graphLeft + k, getY(fa, graphTop, graphBottom, miny, maxy));
            }
        }
        g.draw(path);
        ResetShape();
    }
}
