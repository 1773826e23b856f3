/*
 * A report section that draws a polygonogram. The drugs of every selected two-drug combo are
 * spread evenly around an ellipse, and each combo is a line between its two drugs whose colour,
 * width and dash show its combination index at Fa = prefs.polyFa. WriteReportSection finds those
 * combos and their distinct drugs, draws markers and labels, computes each combo's CI, and writes
 * polygonogram.gif to outdir along with an IMG tag in the HTML. drawCILine turns each CI into a
 * line style.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

public class Polygonogram extends ReportSection {

    public Polygonogram(Report report, Experiment exp) {
        super(report, exp);
    }

    public void WriteReportSection(PrintStream html, File outdir) {

        // The fixed image size is set before InitGraphics is called.
        width = 320;
        height = 300;

        int numCom = 0;
        int i;

        // The first pass counts two-drug combos so whichCom can be sized exactly; the second pass
        // fills it with their indices in the experiment.
        for (i = 0; i < r.numCombos; i++) {
            int j = r.whichCombos[i];
            if (e.theDrugCombos[j].numDrugs == 2) {
                numCom++;
            }
        }
        int[] whichCom = new int[numCom];
        int k = 0;
        for (i = 0; i < r.numCombos; i++) {
            int j = r.whichCombos[i];
            if (e.theDrugCombos[j].numDrugs == 2) {
                whichCom[k] = j;
                k++;
            }
        }
        // numDrug first counts drug slots including repeats, two per combo, as the array size; it
        // is then reset and reused as the count of distinct drugs.
        int numDrug = 0;
        for (i = 0; i < numCom; i++) {
            int j = whichCom[i];
            numDrug += e.theDrugCombos[j].numDrugs;
        }
        int[] whichDrug = new int[numDrug];
        numDrug = 0;
        for (i = 0; i < numCom; i++) {
            for (k = 0; k < e.theDrugCombos[whichCom[i]].numDrugs; k++) {
                boolean f = true;
                // A linear duplicate check; for example, combos (3,1) and (1,5) give 3, 1, 5 in
                // the first three slots, which the sort below turns into 1, 3, 5.
                for (int l = 0; l < numDrug; l++) {
                    if (e.theDrugCombos[whichCom[i]].whichDrugs[k] == whichDrug[l]) {
                        f = false;
                    }
                }
                if (f) {
                    whichDrug[numDrug] = e.theDrugCombos[whichCom[i]].whichDrugs[k];
                    numDrug++;
                }
            }
        }
        // Only the filled prefix is sorted; any unused slots at the end stay 0.
        Arrays.sort(whichDrug, 0, numDrug);
        // indexOf on vec turns a drug index into its position around the ellipse.
        Vector vec = new Vector(numDrug);

        for (i = 0; i < numDrug; i++) {
            vec.addElement(new Integer(whichDrug[i]));
        }

        html.print("Polygonogram at Fa = " + e.prefs.polyFa + "<br>\n");

        InitGraphics();

        int graphLeft = DIST_graphMarginLeft + 20;
        int graphRight = width - DIST_graphMarginRight;
        int graphWidth = graphRight - graphLeft;
        int graphTop = DIST_graphMarginTop;
        int graphBottom = height - DIST_graphMarginBottom;
        int graphHeight = graphBottom - graphTop;

        g.drawOval(graphLeft, graphTop, graphWidth, graphHeight);

        double div = 0;
        // div is the angle between neighbouring drugs; for example, 4 drugs give π/2. With no
        // drugs it stays 0 and the loops below do not run.
        if (numDrug > 0) div = 2 * Math.PI / numDrug;
        int ycent = graphTop + graphHeight / 2;
        int xcent = graphLeft + graphWidth / 2;
        int yrad = graphHeight / 2;
        int xrad = graphWidth / 2;

        for (i = 0; i < numDrug; i++) {
            // Subtracting π/2 puts drug 0 at the top. Screen y grows downward, so a larger i moves
            // clockwise: drug 1 of 4 lands at the right-hand edge.
            double ang = i * div - 0.5 * Math.PI;
            int y1 = (int) (ycent + yrad * Math.sin(ang));
            int x1 = (int) (xcent + xrad * Math.cos(ang));
            SetShapeColor(i);
            DrawShape(i, x1, y1);
            ResetShape();
            // Labels are placed at 1.1 times the radius, just outside the ellipse.
            double radScalFac = 1.1;
            y1 = (int) (ycent + radScalFac * yrad * Math.sin(ang));
            x1 = (int) (xcent + radScalFac * xrad * Math.cos(ang));
            int xjust;
            int yjust;

            // justify the label by where it sits around the circle
            double testang = i * div;

            // testang is measured clockwise from the top; for example, 3 drugs give 0, 2π/3 and
            // 4π/3, which take justifications (0,-1), (1,1) and (-1,1).
            if (testang == 0) {
                xjust = 0;
                yjust = -1;
            } else if (testang > 0 && testang < 0.5 * Math.PI) {
                xjust = 1;
                yjust = -1;
            } else if (testang == 0.5 * Math.PI) {
                xjust = 1;
                yjust = 0;
            } else if (testang > 0.5 * Math.PI && testang < Math.PI) {
                xjust = 1;
                yjust = 1;
            } else if (testang == Math.PI) {
                xjust = 0;
                yjust = 1;
            } else if (testang > Math.PI && testang < 1.5 * Math.PI) {
                xjust = -1;
                yjust = 1;
            } else if (testang == 1.5 * Math.PI) {
                xjust = -1;
                yjust = 0;
            } else if (testang > 1.5 * Math.PI && testang < 2 * Math.PI) {
                xjust = -1;
                yjust = -1;
            } else {
                xjust = 0;
                yjust = 0;
                MainApplication.emerg("Test Angle out of Range");
            }

            drawJustText(e.theDrugs[whichDrug[i]].name, x1, y1,
                    xjust, yjust);

        }

        // Each line endpoint uses the same angle as its drug's marker, but a radius 10 pixels
        // shorter, so the line stops inside the ellipse.
        for (i = 0; i < numCom; i++) {
            int j = whichCom[i];
            k = e.theDrugCombos[j].whichDrugs[0];
            j = vec.indexOf(new Integer(k));
            double ang = j * div - 0.5 * Math.PI;
            int y1 = (int) (graphTop + graphHeight / 2 + (graphHeight / 2
                    - 10) * Math.sin(ang));
            int x1 = (int) (graphLeft + graphWidth / 2 + (graphWidth / 2 - 10) * Math.cos(ang));
            j = whichCom[i];
            k = e.theDrugCombos[j].whichDrugs[1];
            j = vec.indexOf(new Integer(k));
            ang = j * div - 0.5 * Math.PI;
            int y2 = (int) (graphTop + graphHeight / 2 + (graphHeight / 2
                    - 10) * Math.sin(ang));
            int x2 = (int) (graphLeft + graphWidth / 2 + (graphWidth / 2 - 10) * Math.cos(ang));

            j = whichCom[i];
            // getData(0) is used as the exponent m and getData(1) as the scale Dm, for the combo
            // and for each of its drugs, in the dose D = Dm·FaFu(fa)^(1/m).
            double MMix = e.theDrugCombos[j].getData(0);
            double DmMix = e.theDrugCombos[j].getData(1);
            double[] Ma = new double[e.theDrugCombos[j].numDrugs];
            double[] Dma = new double[e.theDrugCombos[j].numDrugs];
            int c;
            for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
                Ma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData(0);
                Dma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData(1);
            }
            // Each drug's share of the mixture dose is ratio[c]/totalParts; for example, a 1:3
            // ratio gives shares of 0.25 and 0.75.
            double totalParts = 0;
            for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
                totalParts += e.theDrugCombos[j].ratio[c];
            }
            double fa = e.prefs.polyFa;
            double DMix = DmMix * Math.pow(FaFu(fa), 1 / MMix);
            double CI = 0;
            // CI sums each drug's part of the mixture dose divided by that drug's dose alone at
            // the same fa. For example, DMix 4 with a 1:3 ratio gives parts 1 and 3; alone doses
            // of 2 and 6 give CI = 0.5 + 0.5 = 1.
            for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
                double Da = Dma[c] * Math.pow(FaFu(fa), 1 / Ma[c]);
                double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
                CI += (DofMix / Da);
            }
            drawCILine(CI, x1, y1, x2, y2);

        }

        // The same name is used both for the exported file and for the IMG src.
        String filename = "polygonogram.gif";

        ExportGraphics(outdir, filename);
        DestroyGraphics();
        html.print("<IMG src=\"" + filename + "\">\n");
    }

    /**
     * Maps CI to a level from +5 (below 0.1) through 0 (0.9 up to 1.1) to -5 (10 and above).
     * Levels of 0 or more draw a solid green line of width 2l+1; negative levels draw a red line,
     * 15 pixels on and 12 off, of width -2l+1. For example, CI 0.5 gives level 3 and a 7-pixel
     * green line, and CI 2 gives level -3 and a 7-pixel dashed red line.
     */
    public void drawCILine(double CI, int x1, int y1, int x2, int y2) {
        int l;
        if (CI < 0.1) {
            l = 5;
        } else if (CI < 0.3) {
            l = 4;
        } else if (CI < 0.7) {
            l = 3;
        } else if (CI < 0.85) {
            l = 2;
        } else if (CI < 0.9) {
            l = 1;
        } else if (CI < 1.1) {
            l = 0;
        } else if (CI < 1.2) {
            l = -1;
        } else if (CI < 1.45) {
            l = -2;
        } else if (CI < 3.3) {
            l = -3;
        } else if (CI < 10) {
            l = -4;
        } else {
            l = -5;
        }

        // The current stroke and paint are saved here and restored after the line is drawn, so
        // later drawing is not affected.
        Stroke s = g.getStroke();
        Paint p = g.getPaint();
        BasicStroke st;
        if (l >= 0) {
            SetColor(Color.green);
            st = new BasicStroke(2 * l + 1, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_BEVEL);
        } else {
            SetColor(Color.red);
            float[] ft = {
                    15, 12};
            st = new BasicStroke(-2 * l + 1, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_BEVEL, 1, ft, 0);

        }
        g.setStroke(st);
        MainApplication.subsubprint("Level " + l +
                " polygonogram line at CI = " + CI);
        g.drawLine(x1, y1, x2, y2);
        g.setStroke(s);
        g.setPaint(p);
    }
}
