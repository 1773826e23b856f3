/*
 * Renders the Fa chart of the linear combination index plot with Log(CI) on the y axis instead,
 * exports it as falogci.gif and embeds it in an HTML fragment. WriteReportSection sizes the canvas
 * and draws the axes, log labels when the default -2..2 range applies, and a dotted line at
 * Log(CI) = 0. Each selected constant-ratio combination then gets its measured points and a
 * predicted curve, and each non-constant combination gets points only. There is no error-bar mode
 * here. Shape indices run on across both kinds of combination.
 */
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.PrintStream;

public class FaLogCIPlot extends ReportSection
{
	public FaLogCIPlot(Report report, Experiment exp)
	{
		super(report, exp);
	}

	public void WriteReportSection(PrintStream html, File outdir)
	{
		width = 400 + DIST_legendWidth;
		height = 350;
		InitGraphics();

		int tmph = DIST_legendMarginTop + GetLegendHeight(r.numCombos + r.numNCCombos) + 5;
		if(tmph > height)
		{
			DestroyGraphics();
			height = tmph;
			InitGraphics();
			height = 350;
		}

		
		// The 22 extra pixels on the left make room for the wider Log(CI) label and signed tick
		// labels.
		int graphLeft = DIST_graphMarginLeft + 22;
		int graphRight = width - DIST_graphMarginRight - DIST_legendWidth - DIST_graphMarginRight;
		int graphWidth = graphRight - graphLeft;
		int graphTop = DIST_graphMarginTop;
		int graphBottom = height - DIST_graphMarginBottom - lineHeight;
		int graphHeight = graphBottom - graphTop;

		double minx, maxx, miny, maxy;
		minx = getScale(ExperimentPrefs.SC_XMIN);
		maxx = getScale(ExperimentPrefs.SC_XMAX);
		miny = getScale(ExperimentPrefs.SC_YMIN);
		maxy = getScale(ExperimentPrefs.SC_YMAX);

		maxx = 1.0;
		minx = 0.0;
		if(maxy == 0.0) maxy = 2.0;
		// Zero bounds are replaced by 2 and -2, which centers Log(CI) = 0 vertically.
		if(miny == 0.0) miny = -2.0;

		g.drawLine(graphLeft, graphTop, graphLeft, graphBottom);
		g.drawLine(graphLeft, graphBottom, graphRight, graphBottom);

		double[] ticks;
		int i, numticks;

		ticks = getTicks(minx, maxx, 1);
		numticks = (int) Math.floor(ticks[0]);
		for(i = 0; i < numticks; i ++)
			g.drawLine(getX(ticks[2] + (ticks[1] * i), graphLeft, graphRight, minx, maxx), graphBottom,
				getX(ticks[2] + (ticks[1] * i), graphLeft, graphRight, minx, maxx), graphBottom - DIST_tickWidth);

		ticks = getTicks(miny, maxy, 2);
		numticks = (int) Math.floor(ticks[0]);
		for(i = 0; i < numticks; i ++)
			g.drawLine(graphLeft, getY(ticks[2] + (ticks[1] * i), graphTop, graphBottom, miny, maxy),
				graphLeft + DIST_tickWidth, getY(ticks[2] + (ticks[1] * i), graphTop, graphBottom, miny, maxy));

		g.drawString("Log(CI)", 3, graphTop + (int)(graphHeight / 2.2));

		drawJustText("Fa", graphLeft + (graphWidth / 2), graphBottom + lineHeight + DIST_scaleBelowX, 0, 1);

		drawAxisScales(graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);

		drawJustText("0.5", graphLeft + (graphWidth / 2), graphBottom + DIST_scaleBelowX, 0, 1);
				
		// draw log axis scale
		if(miny == -2.0 && maxy == 2.0)
		{
			drawJustText("0", graphLeft - DIST_scaleLeftY, graphTop + (graphHeight / 2), -1, 0);
			drawJustText("-1", graphLeft - DIST_scaleLeftY, graphTop + (3 * graphHeight / 4), -1, 0);
			drawJustText("1", graphLeft - DIST_scaleLeftY, graphTop + (graphHeight / 4), -1, 0);
		}

		// draw dotted line at Log(CI) = 0
		if(0.0 > miny && 0.0 <= maxy)
		{
			// Log(CI) = 0 corresponds to CI = 1, and the line is drawn as single pixels in every
			// other column.
			for(int k = 1; k < graphWidth; k += 2)
			{
				g.drawLine(graphLeft + k, getY(0.0, graphTop, graphBottom, miny, maxy),
					graphLeft + k, getY(0.0, graphTop, graphBottom, miny, maxy));
			}
		}


		int curShape = 0;
		for(i = 0; i < r.numCombos; i ++)
		{
			int j = r.whichCombos[i];

			// getData(0) and getData(1) again serve as the exponent and dose scale of the mixture
			// and of each drug.
			double MMix = e.theDrugCombos[j].getData(0);
			double DmMix = e.theDrugCombos[j].getData(1);
			double Ma[] = new double[e.theDrugCombos[j].numDrugs];
			double Dma[] = new double[e.theDrugCombos[j].numDrugs];
			int c;

			for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++)
			{
				Ma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData(0);
				Dma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData(1);
			}
			double totalParts = 0.0;
			for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++) totalParts += e.theDrugCombos[j].ratio[c];


			SetShapeColor(curShape);
			int k;

				for(k = 0; k < e.theDrugCombos[j].numDataPoints; k ++)
				{
					double DMix = e.theDrugCombos[j].theDataPoints[k].dose;

					double fa = e.theDrugCombos[j].theDataPoints[k].effect;

					double CI = 0.0;
					for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++)
					{
						double Da = Dma[c] * Math.pow(fa / (1.0 - fa), 1.0 / Ma[c]);
						double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
						CI += (DofMix) / Da;
					}

					// Log is applied after summing, so the range test below compares the logged
					// value with miny and maxy.
					CI = Log(CI);
					if(CI >= miny && CI <= maxy)
						DrawShape(curShape, getX(fa, graphLeft, graphRight, minx, maxx), getY(CI, graphTop, graphBottom, miny, maxy));
				}

			// now trace out the CI of this combination (prediction)
			SetShapeStroke(curShape);
			GeneralPath path = new GeneralPath();

			int xc1 = 0, yc1 = 0;
			boolean firstCoord = true;

			// The same sweep from 5% to 98% of the pixel columns keeps x clear of 0 and 1.
			for(k = (int)(0.05 * maxx * graphWidth);
				k < (int)(0.98 * maxx * graphWidth); k ++)
			{
				double x = ((double) k / graphWidth) * maxx;

				// The mixture dose comes from the mixture's own fit, which makes this curve a
				// prediction.
				double DMix = DmMix * Math.pow(x / (1.0 - x), 1.0 / MMix);

				double CI = 0.0;
				for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++)
				{
					double Da = Dma[c] * Math.pow(x / (1.0 - x), 1.0 / Ma[c]);
					double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
					CI += (DofMix) / Da;
				}

				CI = Log(CI);
				if(CI >= miny && CI < maxy)
				{
					if(firstCoord)
					{
						xc1 = graphLeft + k;
						yc1 = getY(CI, graphTop, graphBottom, miny, maxy);
						path.moveTo(xc1, yc1);
						firstCoord = false;
					}
					path.lineTo(graphLeft + k, getY(CI, graphTop, graphBottom, miny, maxy));
				}
			}
			path.moveTo(xc1, yc1);
			g.draw(path);
			

			ResetShape();

			curShape ++;
		}



		// Non-constant combinations use each point's per-drug doses directly and get markers only,
		// with no curve.
		for(i = 0; i < r.numNCCombos; i ++)
		{
			int j = r.whichNCCombos[i];

			double Ma[] = new double[e.theNonConDrugCombos[j].numDrugs];
			double Dma[] = new double[e.theNonConDrugCombos[j].numDrugs];
			int c;

			for(c = 0; c < e.theNonConDrugCombos[j].numDrugs; c ++)
			{
				Ma[c] = e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].getData(0);
				Dma[c] = e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].getData(1);
			}


			SetShapeColor(curShape);

			for(int k = 0; k < e.theNonConDrugCombos[j].numDataPoints; k ++)
			{
				double DMix = 0.0;
				for(c = 0; c < e.theNonConDrugCombos[j].numDrugs; c ++)
					DMix += e.theNonConDrugCombos[j].theDataPoints[k].doses[c];

				double fa = e.theNonConDrugCombos[j].theDataPoints[k].effect;

				double CI = 0.0;
				for(c = 0; c < e.theNonConDrugCombos[j].numDrugs; c ++)
				{
					double Da = Dma[c] * Math.pow(fa / (1.0 - fa), 1.0 / Ma[c]);
					double DofMix = e.theNonConDrugCombos[j].theDataPoints[k].doses[c];
					CI += (DofMix) / Da;
				}

				// Logging happens before the range test here as well.
				CI = Log(CI);
				if(CI >= miny && CI <= maxy)
					DrawShape(curShape, getX(fa, graphLeft, graphRight, minx, maxx), getY(CI, graphTop, graphBottom, miny, maxy));
			}

			ResetShape();

			curShape ++;
		}

		
		// draw legend
		DrawLegend(DIST_legendMarginTop, graphRight + 30, 0,
			r.whichDrugs, r.numCombos, r.whichCombos, r.numNCCombos, r.whichNCCombos);
		

		// The export comes before DestroyGraphics, and the HTML refers to the same file name.
		ExportGraphics(outdir, "falogci.gif");
		DestroyGraphics();

		html.print("Logarithmic Combination Index Plot<br>\n");
		html.print("<IMG src=\"falogci.gif\">\n");
	}
}
