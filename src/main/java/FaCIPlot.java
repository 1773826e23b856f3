/*
 * Renders a combination index (CI) versus fraction affected (Fa) chart as a GIF and writes an HTML
 * fragment that embeds it. WriteReportSection sizes the canvas and draws the axes, ticks and a
 * dotted CI = 1 line. Each selected constant-ratio combination then gets either its measured
 * points or leave-one-out error bars, plus a predicted CI curve built from the fitted parameters
 * of the mixture and its component drugs. Selected non-constant combinations follow as points
 * only, with shape indices continuing from the constant-ratio ones. The image is exported before
 * the graphics are destroyed and before the HTML refers to the file.
 */
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.PrintStream;

public class FaCIPlot extends ReportSection
{
	public FaCIPlot(Report report, Experiment exp)
	{
		super(report, exp);
	}

	/**
	 * Builds the whole chart in one pass on the inherited graphics context g, with r giving the
	 * selected drugs and combinations and e giving their data and fits. InitGraphics runs before
	 * any drawing, and DestroyGraphics runs only after ExportGraphics.
	 */
	public void WriteReportSection(PrintStream html, File outdir)
	{
		width = 400 + DIST_legendWidth;
		height = 350;
		InitGraphics();

		// The legend needs its top margin plus one entry per selected combination, and if that is
		// more than the 350 pixel plot height the canvas is rebuilt taller.
		int tmph = DIST_legendMarginTop + GetLegendHeight(r.numCombos + r.numNCCombos) + 5;
		if(tmph > height)
		{
			DestroyGraphics();
			height = tmph;
			InitGraphics();
			// Height goes back to 350 so the axis layout below keeps its usual size, while the
			// taller canvas leaves room for the legend.
			height = 350;
		}

		int graphLeft = DIST_graphMarginLeft;
		// The right margin is subtracted twice: once to end the plot area and once as the gap
		// before the legend column.
		int graphRight = width - DIST_graphMarginRight - DIST_legendWidth - DIST_graphMarginRight;
		int graphWidth = graphRight - graphLeft;
		int graphTop = DIST_graphMarginTop;
		// One lineHeight is reserved under the axis for the Fa caption.
		int graphBottom = height - DIST_graphMarginBottom - lineHeight;
		int graphHeight = graphBottom - graphTop;

		double minx, maxx, miny, maxy;
		minx = getScale(ExperimentPrefs.SC_XMIN);
		maxx = getScale(ExperimentPrefs.SC_XMAX);
		miny = getScale(ExperimentPrefs.SC_YMIN);
		maxy = getScale(ExperimentPrefs.SC_YMAX);

		// Fa is a fraction, so the x range is fixed to 0..1 whatever the stored preferences say.
		maxx = 1.0;
		minx = 0.0;
		// A zero upper y bound is replaced with 2, which puts CI = 1 at mid-height when miny is 0.
		if(maxy == 0.0) maxy = 2.0;

		g.drawLine(graphLeft, graphTop, graphLeft, graphBottom);
		g.drawLine(graphLeft, graphBottom, graphRight, graphBottom);

		double[] ticks;
		int i, numticks;

		// As used here, getTicks returns the tick count in [0], the spacing in [1] and the first
		// tick value in [2]; these ticks point up from the x axis.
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

		g.drawString("CI", 3, graphTop + (int)(graphHeight / 2.2));

		drawJustText("Fa", graphLeft + (graphWidth / 2), graphBottom + lineHeight + DIST_scaleBelowX, 0, 1);

		drawAxisScales(graphLeft, graphRight, graphTop, graphBottom, minx, maxx, miny, maxy);

		// Labels the Fa midpoint.
		drawJustText("0.5", graphLeft + (graphWidth / 2), graphBottom + DIST_scaleBelowX, 0, 1);

		// draw dotted line at CI = 1
		if(1.0 > miny && 1.0 <= maxy)
		{
			// Each drawLine with equal endpoints sets one pixel, and stepping k by 2 leaves a gap
			// between pixels, which gives the dotted look.
			for(int k = 1; k < graphWidth; k += 2)
			{
				g.drawLine(graphLeft + k, getY(1.0, graphTop, graphBottom, miny, maxy),
					graphLeft + k, getY(1.0, graphTop, graphBottom, miny, maxy));
			}
		}


		int curShape = 0;
		for(i = 0; i < r.numCombos; i ++)
		{
			// whichCombos maps the i-th selected combination to its index in theDrugCombos.
			int j = r.whichCombos[i];

			// getData(0) is used as the exponent and getData(1) as the dose scale in the dose
			// formula below, both for the mixture and for each component drug.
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
			// Ratio entries are parts of the mixture, so dividing by their sum turns a total
			// mixture dose into each drug's share.
			for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++) totalParts += e.theDrugCombos[j].ratio[c];


			SetShapeColor(curShape);
			int k;

			// Without error bars, each measured combination point is plotted at its own Fa.
			if(!(e.prefs.CIErrBars))
			{

				for(k = 0; k < e.theDrugCombos[j].numDataPoints; k ++)
				{
					double DMix = e.theDrugCombos[j].theDataPoints[k].dose;

					double fa = e.theDrugCombos[j].theDataPoints[k].effect;

					double CI = 0.0;
					for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++)
					{
						// Da is the dose of drug c alone that the formula predicts for effect fa.
						// At fa = 0.5 the factor is 1, so Da equals Dma[c]. For example, two drugs
						// at ratio 1:1, a mixture dose of 10 and Dma values of 5 and 10 give CI =
						// 5/5 + 5/10 = 1.5.
						double Da = Dma[c] * Math.pow(fa / (1.0 - fa), 1.0 / Ma[c]);
						double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
						CI += (DofMix) / Da;
					}

					// Points whose CI falls outside the y range are dropped, not clipped to the
					// edge.
					if(CI >= miny && CI <= maxy)
						DrawShape(curShape, getX(fa, graphLeft, graphRight, minx, maxx), getY(CI, graphTop, graphBottom, miny, maxy));
				}
			}
			else	// calculate CIs with error bars (95% confidence interval)
			{
				// number of iterations to form confidence interval
				// calculate the number of data points this experiment has
				// for each data point, we need to calculate this many modified
				// values from those data points

				int numDel = 0;
				// numDel counts one estimate per left-out point plus one full fit, for every drug
				// and for the combination. For example, drugs with 4 and 5 points and a
				// combination with 6 give numDel = 5 + 6 + 7 = 18 and maxDP = 6.
				int maxDP = 0;
				for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++)
				{
					numDel += 1 + e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].numDataPoints;
					if(maxDP < e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].numDataPoints)
						maxDP = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].numDataPoints;
				}
				numDel += 1 + e.theDrugCombos[j].numDataPoints;
				if(maxDP < e.theDrugCombos[j].numDataPoints) maxDP = e.theDrugCombos[j].numDataPoints;

				// Row l holds estimates for component drug l and row numDrugs holds them for the
				// mixture. Column m is the fit without point m, and the column after the last
				// point holds the full fit, hence maxDP + 1.
				double DmaD[][] = new double[e.theDrugCombos[j].numDrugs + 1][maxDP + 1];
				double MaD[][] = new double[e.theDrugCombos[j].numDrugs + 1][maxDP + 1];
				int l, m;

				MainApplication.debug("CI Err: " + numDel + " deletions");

				for(l = 0; l < e.theDrugCombos[j].numDrugs; l ++)
				{
					for(m = 0; m < e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].numDataPoints; m ++)
					{
						// A fresh copy is refilled for every m so that exactly one point is
						// missing from each refit.
						Drug tmpDrug = new Drug();

						for(c = 0; c < e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].numDataPoints; c ++)
							tmpDrug.AddDataPoint(
								e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].theDataPoints[c].dose,
								e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].theDataPoints[c].effect);
						tmpDrug.DelDataPoint(m);
						MaD[l][m] = tmpDrug.getData(0);
						DmaD[l][m] = tmpDrug.getData(1);
					}
					// After the inner loop m equals the point count, so the full fit lands in the
					// extra column.
					MaD[l][m] = e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].getData(0);
					DmaD[l][m] = e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].getData(1);
				}

				for(m = 0; m < e.theDrugCombos[j].numDataPoints; m ++)
				{
					DrugCombo tmpCombo = new DrugCombo();
					// The drug list and ratio are shared with the real combination, not copied;
					// only the data points are rebuilt.
					tmpCombo.whichDrugs = e.theDrugCombos[j].whichDrugs;
					tmpCombo.ratio = e.theDrugCombos[j].ratio;
					tmpCombo.numDrugs = e.theDrugCombos[j].numDrugs;
					for(c = 0; c < e.theDrugCombos[j].numDataPoints; c ++)
						tmpCombo.AddDataPoint(
							e.theDrugCombos[j].theDataPoints[c].dose,
							e.theDrugCombos[j].theDataPoints[c].effect);
					tmpCombo.DelDataPoint(m);
					// l still equals numDrugs from the previous loop, so these values land in the
					// mixture row.
					MaD[l][m] = tmpCombo.getData(0);
					DmaD[l][m] = tmpCombo.getData(1);
				}
				MaD[l][m] = e.theDrugCombos[j].getData(0);
				DmaD[l][m] = e.theDrugCombos[j].getData(1);

				double modCIs[] = new double[numDel];

				// Error bars are drawn at the nine fixed Fa values 0.1 to 0.9, not at the measured
				// points.
				for(k = 1; k < 10; k ++)
				{
					// calculate modified values
					double fa = k / 10.0;

					// this is the unmodified value in linear representation
					double DMix = DmMix * Math.pow(fa / (1.0 - fa), 1.0 / MMix);

					// the standard CI value at position (fa, CI)
					double CI = 0.0;
					for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++)
					{
						double Da = Dma[c] * Math.pow(fa / (1.0 - fa), 1.0 / Ma[c]);
						double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
						CI += (DofMix) / Da;
					}

					int curDel = 0;
					// For each drug, only that drug's parameters are swapped for each of its
					// estimates, while the mixture dose and all other drugs keep their full fits.
					for(l = 0; l < e.theDrugCombos[j].numDrugs; l ++)
					{
						for(m = 0; m < e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].numDataPoints + 1; m ++)
						{
							double tmpCI = 0.0;
							for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++)
							{
								double Da;
								if(c == l) Da = DmaD[c][m] * Math.pow(fa / (1.0 - fa), 1.0 / MaD[c][m]);
								else Da = Dma[c] * Math.pow(fa / (1.0 - fa), 1.0 / Ma[c]);

								double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
								tmpCI += (DofMix) / Da;
							}
							modCIs[curDel] = tmpCI;
							curDel ++;
						}
					}
					// For the mixture rows the drug parameters stay at their full fits, and only
					// the mixture dose at fa is recomputed from each estimate; l again equals
					// numDrugs here.
					for(m = 0; m < e.theDrugCombos[j].numDataPoints + 1; m ++)
					{
						DMix = (DmaD[l][m]) * Math.pow(fa / (1.0 - fa), 1.0 / (MaD[l][m]));
						double tmpCI = 0.0;
						for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++)
						{
							double Da = Dma[c] * Math.pow(fa / (1.0 - fa), 1.0 / Ma[c]);
							double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
							tmpCI += (DofMix) / Da;
						}
						modCIs[curDel] = tmpCI;
						curDel ++;
					}

					// now, we have numDel modified values in the array modCIs.
					// we calculate the mean of these.
					double meanCI = 0.0;
					// and standard deviation of the sample (s, not s^2) "n-1".
					double stdDevCI = 0.0;

					for(l = 0; l < numDel; l ++)
						meanCI += modCIs[l];
					meanCI /= numDel;

					for(l = 0; l < numDel; l ++)
						stdDevCI += ((modCIs[l] - meanCI) * (modCIs[l] - meanCI));
					// Dividing by numDel - 1 gives the sample variance, and the square root
					// follows.
					stdDevCI /= (numDel - 1);
					stdDevCI = Math.sqrt(stdDevCI);

					// now we estimate a 95% confidence interval
					// since the sample size is large, 95% is +/- 1.96 * s
					// or 1.96 * sqrt(s^2)
					// and stdDevCI already has sqrt applied

					// calculate the confidence interval
					double CIErr = 1.96 * stdDevCI;


					// draw the confidence interval above and below the mean
					// mean is centered along the original, unmodified position

					int x1, y1, y2;
					x1 = getX(fa, graphLeft, graphRight, minx, maxx);
					y1 = getY(meanCI + CIErr, graphTop, graphBottom, miny, maxy);
					y2 = getY(meanCI - CIErr, graphTop, graphBottom, miny, maxy);

					// A bar is skipped entirely if either end, or its x position, falls outside
					// the plot area.
					if(y1 >= graphTop && y1 <= graphBottom && y2 >= graphTop
						&& y2 <= graphBottom && x1 >= graphLeft && x1 <= graphRight)
					{
						// draw center line
						g.drawLine(x1, y1, x1, y2);
						// draw the error bar
						g.drawLine(x1 - 3, y1, x1 + 3, y1);
						g.drawLine(x1 - 3, y2, x1 + 3, y2);
					}
				}

			}

			// now trace out the CI of this combination (prediction)
			SetShapeStroke(curShape);
			// The predicted curve is drawn for every constant-ratio combination, with or without
			// error bars.
			GeneralPath path = new GeneralPath();

			int xc1 = 0, yc1 = 0;
			boolean firstCoord = true;

			// k walks pixel columns from 5% to 98% of the plot width, which keeps x away from 0
			// and 1, where fa / (1 - fa) becomes 0 or infinite. For example, graphWidth 300 gives
			// k from 15 to 293 and x from 0.05 to about 0.977.
			for(k = (int)(0.05 * maxx * graphWidth);
				k < (int)(0.98 * maxx * graphWidth); k ++)
			{
				double x = ((double) k / graphWidth) * maxx;

				// DMix is the mixture dose that the mixture's own fit predicts for effect x, so
				// the curve is a prediction rather than a line through the points.
				double DMix = DmMix * Math.pow(x / (1.0 - x), 1.0 / MMix);

				double CI = 0.0;
				for(c = 0; c < e.theDrugCombos[j].numDrugs; c ++)
				{
					double Da = Dma[c] * Math.pow(x / (1.0 - x), 1.0 / Ma[c]);
					double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;
					CI += (DofMix) / Da;
				}

				if(CI >= miny && CI <= maxy)
				{
					if(firstCoord)
					{
						// The pixel column is taken from k directly rather than through getX.
						xc1 = graphLeft + k;
						yc1 = getY(CI, graphTop, graphBottom, miny, maxy);
						path.moveTo(xc1, yc1);
						firstCoord = false;
					}
					// Values outside the y range are skipped, so later points join across any gap
					// with a straight segment.
					path.lineTo(graphLeft + k, getY(CI, graphTop, graphBottom, miny, maxy));
				}
			}
			path.moveTo(xc1, yc1);
			g.draw(path);

			ResetShape();

			// curShape advances once per combination, so each one gets its own shape and color
			// index.
			curShape ++;
		}



		// Non-constant combinations carry per-drug doses at each point, so each drug's dose is
		// used directly with no ratio split, and no predicted curve is drawn.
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

				if(CI >= miny && CI <= maxy)
					DrawShape(curShape, getX(fa, graphLeft, graphRight, minx, maxx), getY(CI, graphTop, graphBottom, miny, maxy));
			}

			ResetShape();

			curShape ++;
		}

		
		// draw legend
		DrawLegend(DIST_legendMarginTop, graphRight + DIST_graphMarginRight, 0,
			r.whichDrugs, r.numCombos, r.whichCombos, r.numNCCombos, r.whichNCCombos);

		// The GIF is written before DestroyGraphics releases the canvas, and the HTML refers to it
		// by the same relative name.
		ExportGraphics(outdir, "faci.gif");
		DestroyGraphics();

		html.print("Combination Index Plot<br>\n");
		html.print("<IMG src=\"faci.gif\">\n");
		
	}
}
