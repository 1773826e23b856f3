/*
 * Writes the combination index (CI) section of an HTML report. For each selected constant-ratio
 * combo it prints CI at fixed Fa levels, then CI at each measured combo point. For each selected
 * non-constant combo it prints the doses, the effect and the CI of every data point. When the
 * CIErrBars preference is set, fillOutErrBarData first refits each drug and the combo with one
 * data point removed at a time, and stores the fits in the shared MaD/DmaD fields. getErrString
 * then turns those refits into a mean and a 95% spread of CI at each Fa, reading the Ma/Dma fields
 * as well.
 */
import java.io.File;
import java.io.PrintStream;

public class CITable extends ReportSection
{
	/**
	 * Number of leave-one-out fits counted by fillOutErrBarData: each drug in the combo
	 * contributes its data-point count plus one, and the combo adds the same; getErrString sizes
	 * its result array from it.
	 */
	int numDel;
	/**
	 * Running slot in getErrString's array of refitted CIs; reset to 0 on each call.
	 */
	int curDel;
	/**
	 * Largest data-point count among the combo and its drugs, so each row of MaD/DmaD has room for
	 * every deletion plus the full fit.
	 */
	int maxDP;
	/**
	 * Rows 0..numDrugs-1 are the combo's drugs and row numDrugs is the combo itself; column m
	 * holds the Dm fit with point m removed, and the column just past the last point holds the fit
	 * using all points.
	 */
	double[][] DmaD;
	/**
	 * Same layout as DmaD, holding the M fits.
	 */
	double[][] MaD;
	/**
	 * Full-data Dm (here) and M (below) of each drug in the current combo, indexed by position in
	 * the combo, not by experiment drug index.
	 */
	double[] Dma;
	double[] Ma;

	public CITable (Report r, Experiment e)
	{
		super(r, e);
	}

	public void WriteReportSection (PrintStream html, File outdir)
	{
		int i, j;
		// Constant-ratio combos come first; r.whichCombos maps each selected report entry to an
		// index into e.theDrugCombos.
		for (i = 0; i < r.numCombos; i++) {
			j = r.whichCombos[i];
			html.print ("CI Data for Drug Combo: " + e.theDrugCombos[j].getShortDesc (e) + "\n");
			html.print ("<table border=0>\n");
			html.print ("<thead><tr><th>Fa<th>CI Value");
			if (e.prefs.CIErrBars) {
				html.print ("<th>S.D.A. Analysis");
				// This only fills MaD/DmaD; Ma and Dma, which getErrString also reads, are set
				// below before any row calls it.
				fillOutErrBarData (j);
			} else
				html.print ("<th>Total Dose");
			html.print ("</thead>\n");

			double MMix = e.theDrugCombos[j].getData (0);
			double DmMix = e.theDrugCombos[j].getData (1);
			Ma = new double[e.theDrugCombos[j].numDrugs];
			Dma = new double[e.theDrugCombos[j].numDrugs];
			int c; // index for drugs in combo j
			for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
				Ma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].
				        getData (0);
				Dma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].
				         getData (1);
			}
			// The ratio entries are parts, not fractions, so each drug's share of a mixed dose is
			// ratio[c] / totalParts; with ratio {1, 3} the shares are 1/4 and 3/4.
			double totalParts = 0;
			for (c = 0; c < e.theDrugCombos[j].numDrugs; c++)
				totalParts += e.theDrugCombos[j].ratio[c];

			// Walks Fa from 0.05 to 0.95 in steps of 0.05; at k == 100 the row is printed at 0.97
			// instead, after which k becomes 102 and the loop ends, giving 20 rows.
			for (int k = 5; k <= 100; k += 5) {
				if (k == 100) k = 97;
				double fa = ((double)k) / 100;

				// Dose of the whole mixture that gives this Fa, from the combo's own fit: Dm
				// scaled by FaFu(fa) raised to 1/M.
				double DMix = DmMix * Math.pow (FaFu (fa), 1 / MMix);
				double CI = 0;
				// CI sums, over the combo's drugs, that drug's dose inside the mixture divided by
				// the dose of it alone giving the same Fa; with DMix 8, ratio {1, 3} and alone
				// doses 4 and 12, CI = 2/4 + 6/12 = 1.0.
				for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
					double Da = Dma[c] * Math.pow (FaFu (fa), 1 / Ma[c]);
					double DofMix = DMix *
					                e.theDrugCombos[j].ratio[c] / totalParts;
					CI += DofMix / Da;
				}
				html.print ("<tr><td>");
				html.print (Substr (fa));
				html.print (HTML_cellPadding + "<td>");
				html.print (Substr (CI));
				html.print (HTML_cellPadding + "<td>");
				if (e.prefs.CIErrBars)
					html.print (getErrString(j, fa));
				else
					html.print (Substr (DMix));
				html.print (HTML_cellPadding + "\n");
			}
			html.print ("</table>\n\n");

			html.print ("CI values for actual experimental points:\n");

			html.print ("<table border=0>\n");
			html.print ("<thead><th>Total Dose<th>Fa<th>CI Value</thead>\n");
			// Same CI sum, but with the measured total dose and effect of each combo point instead
			// of fitted values.
			for (int d = 0; d < e.theDrugCombos[j].numDataPoints; d++) {
				double DMix = e.theDrugCombos[j].theDataPoints[d].dose;
				double fa = e.theDrugCombos[j].theDataPoints[d].effect;

				double CI = 0;
				for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
					double Da = Dma[c] * Math.pow (FaFu (fa), 1 / Ma[c]);
					double DofMix = DMix *
					                e.theDrugCombos[j].ratio[c] / totalParts;
					CI += DofMix / Da;
				}
				html.print ("<tr><td>");
				html.print (Substr (DMix));
				html.print (HTML_cellPadding + "<td>");
				html.print (Substr (fa));
				html.print (HTML_cellPadding + "<td>");
				html.print (Substr (CI));
				html.print ("\n");
			}
			html.print ("</table>\n");
			// A rule separates combos; after the last constant combo one is printed only if
			// non-constant combos follow.
			if ((i != r.numCombos - 1) || (r.numNCCombos != 0))
				html.print ("\n<hr>\n\n");
		}
		for (i = 0; i < r.numNCCombos; i++) {
			j = r.whichNCCombos[i];
			html.print ("CI Data for Non-Constant Combo: " +
			            e.theNonConDrugCombos[j].getShortDesc (e));
			html.print ("<table border=0>\n");
			html.print ("<thead><tr>");
			int k, l;
			// One dose column per drug in the combo's whichDrugs order, which is also the order of
			// doses[] in each data point.
			for (k = 0; k < e.theNonConDrugCombos[j].numDrugs; k++)
				html.print ("<th>Dose " +
				            e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[k]].name);
			html.print ("<th>Effect");
			html.print ("<th>CI</thead>\n");

			Ma = new double[e.theNonConDrugCombos[j].numDrugs];
			Dma = new double[e.theNonConDrugCombos[j].numDrugs];
			int c; // index for drugs in combo j
			for (c = 0; c < e.theNonConDrugCombos[j].numDrugs; c++) {
				Ma[c] = e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].
				        getData (0);
				Dma[c] = e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[c]].
				         getData (1);
			}

			for (k = 0; k < e.theNonConDrugCombos[j].numDataPoints; k++) {
				html.print ("<tr>");
				for (l = 0; l < e.theNonConDrugCombos[j].numDrugs; l++) {
					html.print ("<td>");
					html.print (Substr (e.theNonConDrugCombos[j].
					                    theDataPoints[k].doses[l]));
					html.print (HTML_cellPadding);
				}
				html.print ("<td>" +
				            Substr (e.theNonConDrugCombos[j].
				                    theDataPoints[k].effect));
				html.print (HTML_cellPadding);

				double DMix = 0;
				for (c = 0; c < e.theNonConDrugCombos[j].numDrugs; c++)
					DMix += e.theNonConDrugCombos[j].
					        theDataPoints[k].doses[c];
				double fa = e.theNonConDrugCombos[j].
				            theDataPoints[k].effect;
				double CI = 0;
				// get individual DRI's and CI
				for (c = 0; c < e.theNonConDrugCombos[j].numDrugs; c++) {
					// Each data point lists every drug's dose directly, so no ratio split is
					// needed: each drug's own dose is divided by its alone dose at the point's
					// effect.
					double Da = Dma[c] *
					            Math.pow (fa / (1.0 - fa), 1 / Ma[c]);
					double DofMix = e.theNonConDrugCombos[j].
					                theDataPoints[k].doses[c];

					CI += DofMix / Da;
				}

				html.print ("<td>" + Substr (CI));
				html.print ("\n");
			}
			html.print ("</table>\n");
			// No rule follows the last non-constant combo.
			if (i != r.numNCCombos - 1)
				html.print ("\n<hr>\n\n");
		}
	}

	/**
	 * Builds leave-one-out fits for combo j. Example: drugs with 4 and 5 points and a combo with 6
	 * give numDel = 5 + 6 + 7 = 18 and maxDP = 6, so MaD and DmaD are 3 by 7.
	 */
	public void fillOutErrBarData (int j)
	{
		numDel = 0;
		maxDP = 0;
		int c, l, m; // index for drugs in combo j;

		for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
			numDel += 1 +
			          e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].numDataPoints;
			if (maxDP <
			    e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].numDataPoints)
				maxDP =
				    e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].
				    numDataPoints;
		}
		numDel += 1 + e.theDrugCombos[j].numDataPoints;
		if (maxDP < e.theDrugCombos[j].numDataPoints)
			maxDP = e.theDrugCombos[j].numDataPoints;

		DmaD = new double[e.theDrugCombos[j].numDrugs + 1][maxDP + 1];
		MaD = new double[e.theDrugCombos[j].numDrugs + 1][maxDP + 1];

		MainApplication.debug ("CI Err: " + numDel + " deletions");

		for (l = 0; l < e.theDrugCombos[j].numDrugs; l++) {
			for (m = 0; m < e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].
			     numDataPoints; m++) {
				// A fresh Drug is rebuilt from all points for every m, so exactly one point, m, is
				// missing when it is refitted.
				Drug tmpDrug = new Drug();
				for (c = 0; c < e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].
				     numDataPoints; c++)
					tmpDrug.AddDataPoint (e.theDrugs[e.theDrugCombos[j].
					                                 whichDrugs[l]].theDataPoints[c].dose,
					                      e.theDrugs[e.theDrugCombos[j].
					                                 whichDrugs[l]].theDataPoints[c].effect);
				tmpDrug.DelDataPoint (m);

				MaD[l][m] = tmpDrug.getData (0);
				DmaD[l][m] = tmpDrug.getData (1);
			}
			// After the inner loop m equals the drug's point count, so the full fit lands in the
			// column right after the deletions.
			MaD[l][m] = e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].
			            getData (0);
			DmaD[l][m] = e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].
			             getData (1);
		}
		// Here l equals numDrugs after the loop above, so the combo's refits fill the last row.
		for (m = 0; m < e.theDrugCombos[j].numDataPoints; m++) {
			DrugCombo tmpCombo = new DrugCombo();
			// The temporary combo shares the original's whichDrugs and ratio arrays; only its data
			// points are its own.
			tmpCombo.whichDrugs = e.theDrugCombos[j].whichDrugs;
			tmpCombo.ratio = e.theDrugCombos[j].ratio;
			tmpCombo.numDrugs = e.theDrugCombos[j].numDrugs;

			for (c = 0; c < e.theDrugCombos[j].numDataPoints; c++)
				tmpCombo.AddDataPoint (e.theDrugCombos[j].theDataPoints[c].dose,
				                       e.theDrugCombos[j].theDataPoints[c].effect);
			tmpCombo.DelDataPoint (m);

			MaD[l][m] = tmpCombo.getData (0);
			DmaD[l][m] = tmpCombo.getData (1);
		}
		MaD[l][m] = e.theDrugCombos[j].getData (0);
		DmaD[l][m] = e.theDrugCombos[j].getData (1);
	}

	/**
	 * Returns CI at fa as mean +/- 1.96 standard deviations over all numDel refits;
	 * fillOutErrBarData(j) and the Ma/Dma fields for the same combo j must be filled first.
	 */
	public String getErrString (int j, double fa)
	{
		double[] modCIs = new double[numDel];
		double MMix = e.theDrugCombos[j].getData (0);
		double DmMix = e.theDrugCombos[j].getData (1);
		int c, l, m; // index for drugs in combo j

		double totalParts = 0;
		for (c = 0; c < e.theDrugCombos[j].numDrugs; c++)
			totalParts += e.theDrugCombos[j].ratio[c];


		// calculate CI
		double DMix = DmMix * Math.pow (FaFu (fa), 1 / MMix);
		double CI = 0;
		for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
			double Da = Dma[c] * Math.pow (FaFu (fa), 1 / Ma[c]);
			double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;

			CI += DofMix / Da;
		}

		curDel = 0;

		// loop over Dm, M after deletions of individual drugs:
		for (l = 0; l < e.theDrugCombos[j].numDrugs; l++) {
			for (m = 0;
			     m < e.theDrugs[e.theDrugCombos[j].whichDrugs[l]].numDataPoints + 1;
			     m++) {
				double tmpCI = 0;
				for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
					double Da;
					if (c == l)
						Da = DmaD[c][m] * Math.pow (FaFu (fa),
						                            1 / MaD[c][m]);
					else
						Da = Dma[c] * Math.pow (FaFu (fa), 1 / Ma[c]);

					double DofMix = DMix *
					                e.theDrugCombos[j].ratio[c] / totalParts;

					tmpCI += DofMix / Da;
				}
				modCIs[curDel] = tmpCI;
				curDel++;
			}
		}
		// loop over Dm, M after deletions of individual drug combos:
		for (m = 0; m < e.theDrugCombos[j].numDataPoints + 1; m++) {
			DMix = DmaD[l][m] * Math.pow (FaFu (fa), 1 / MaD[l][m]);
			double tmpCI = 0;
			for (c = 0; c < e.theDrugCombos[j].numDrugs; c++) {
				double Da = Dma[c] * Math.pow (FaFu (fa), 1 / Ma[c]);
				double DofMix = DMix * e.theDrugCombos[j].ratio[c] / totalParts;

				tmpCI += DofMix / Da;
			}
			modCIs[curDel] = tmpCI;
			curDel++;
		}
		// Calculate error bars for CI:
		double meanCI = 0, stdDevCI = 0;
		for (l = 0; l < numDel; l++)
			meanCI += modCIs[l];
		meanCI /= numDel;
		for (l = 0; l < numDel; l++)
			stdDevCI += (modCIs[l] - meanCI) * (modCIs[l] - meanCI);
		// Sample variance: the sum of squared deviations is divided by numDel - 1.
		stdDevCI /= numDel - 1;
		stdDevCI = Math.sqrt (stdDevCI);

		double CIErr = (1.96) * stdDevCI; // 1.96 = 95% CI

		return Truncate (meanCI) + " +/- " + Truncate (CIErr);
	}
}
