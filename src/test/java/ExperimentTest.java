/*
 * Checks the numbers and files behind the editors: median-effect fits of drugs and combos against
 * values worked by hand, and the dose text a combo reports. It also covers saving an experiment
 * through Save and recalling it through the start window, the calculator dialog, and the checks in
 * the preference dialogs. A fit is read as getData indices 0 to 12, and checkFit pins seven of
 * them. File dialogs are answered with Gui.choose while the action that opened them waits on
 * another thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The fits everything rests on, saving and recalling an experiment, the calculator and the
 * preferences.
 */
public class ExperimentTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so saved files do not carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() {
        Gui.disposeAll();
    }

    // Points at log dose 0, 1, 2 with log(fa/fu) 0, 1, 3: m = 1.5, y-int = -1/6, residuals 1/6,
    // -1/3, 1/6.
    static final double[] DOSES = {1, 10, 100};
    /**
     * Gui.fa turns fa/fu values of 1, 10 and 1000 into fa.
     */
    static final double[] EFFECTS = {Gui.fa(1), Gui.fa(10), Gui.fa(1000)};

    static void checkFit(double[] fit) {
        assertEquals(1.5, fit[0], 1e-9);
        // Dm is 10 raised to −yint/m = (1/6)/1.5 = 1/9, and index 3 holds that log10 Dm.
        assertEquals(Math.pow(10, 1.0 / 9), fit[1], 1e-9);
        assertEquals(-1.0 / 6, fit[2], 1e-9);
        assertEquals(1.0 / 9, fit[3], 1e-9);
        // Index 5 is the correlation r = Sxy/√(Sxx·Syy), with Sxy = 3, Sxx = 2 and Syy =
        // 16/9+1/9+25/9 = 42/9.
        assertEquals(3 / Math.sqrt(2 * 42.0 / 9), fit[5], 1e-9);
        // Index 10 is the slope's standard error s/√Sxx, where s² = (1/36+1/9+1/36)/(3−2) = 1/6,
        // giving √(1/12).
        assertEquals(Math.sqrt(1.0 / 12), fit[10], 1e-9);
        // Index 12 is the intercept's standard error s·√(1/3 + 1²/2) = √(1/6·5/6) = √5/6.
        assertEquals(Math.sqrt(5) / 6, fit[12], 1e-9);
    }

    static double[] fit(Drug d) {
        double[] fit = new double[13];
        for (int i = 0; i < 13; i++) fit[i] = d.getData(i);
        return fit;
    }

    static double[] fit(DrugCombo c) {
        double[] fit = new double[13];
        for (int i = 0; i < 13; i++) fit[i] = c.getData(i);
        return fit;
    }

    @Test
    public void drugAndComboFitsGiveKnownValues() {
        Drug d = new Drug();
        DrugCombo c = new DrugCombo();
        for (int i = 0; i < 3; i++) {
            d.AddDataPoint(DOSES[i], EFFECTS[i]);
            c.AddDataPoint(DOSES[i], EFFECTS[i]);
        }
        checkFit(fit(d));
        checkFit(fit(c));
        assertEquals(-1.0, d.getData(7), 0);

        // With two points the line is exact and the errors are -1.
        d.DelDataPoint(2);
        c.DelDataPoint(2);
        // With the points at log dose 0 and 1, the slope is 1 and Dm is 10⁰ = 1.
        assertEquals(1.0, d.getData(0), 1e-9);
        assertEquals(1.0, c.getData(1), 1e-9);
        assertEquals(-1.0, d.getData(10), 0);
        assertEquals(-1.0, c.getData(12), 0);
    }

    @Test
    public void comboDoseForTextIsTheFirstDrugsShareUnlessTotalIsPreferred() {
        Experiment e = Gui.sample();
        // By default the text is the combo's total dose, 8. With useTextTotalDose off it is A's
        // share, 8·1/(1+3) = 2, with a plus sign. Both are padded to eight characters.
        assertEquals("8.0     ", e.theDrugCombos[0].getUseDoseString(e, 1, 0));
        e.prefs.useTextTotalDose = false;
        assertEquals("2.0+    ", e.theDrugCombos[0].getUseDoseString(e, 1, 0));
        // The numeric dose still gives the total whatever the preference.
        assertEquals(8.0, e.theDrugCombos[0].getUseDose(e, 1, 2), 0);
    }

    @Test
    public void savedExperimentIsRecalledWhole() throws Exception {
        Experiment e = Gui.sample();
        e.title = "Run 1";
        MainWindow w = new MainWindow(e);
        File dir = tmp.newFolder();
        // With an empty file name, Save opens a FileDialog. The chosen name gets .cse appended and
        // becomes the absolute file name and the end of the window title.
        Thread t = Gui.async(() -> Gui.press(w, "Save"));
        Gui.choose(Gui.waitFor(FileDialog.class), dir, "run1");
        Gui.join(t);
        File saved = new File(dir, "run1.cse");
        assertEquals(saved.getAbsolutePath(), e.filename);
        assertTrue(w.getTitle().endsWith("run1.cse"));

        Experiment r = recall(saved).e;
        assertEquals("Run 1", r.title);
        assertEquals(saved.getAbsolutePath(), r.filename);
        assertEquals(2, r.numDrugs);
        for (int i = 0; i < 2; i++)
            assertEquals(fit(e.theDrugs[i])[1], fit(r.theDrugs[i])[1], 0);
        assertEquals(fit(e.theDrugCombos[0])[0], fit(r.theDrugCombos[0])[0], 0);
        assertEquals("NC (A+B)", r.theNonConDrugCombos[0].getShortDesc(r));
        assertEquals(0.6, r.theNonConDrugCombos[0].theDataPoints[1].effect, 0);
    }

    /**
     * Recall opens a new MainWindow; it is disposed at once and only its experiment is used.
     */
    static MainWindow recall(File f) throws Exception {
        StartWindow s = new StartWindow();
        Thread t = Gui.async(() -> Gui.press(s, "Recall Experiment"));
        Gui.choose(Gui.waitFor(FileDialog.class), f.getParentFile(), f.getName());
        MainWindow w = Gui.waitFor(MainWindow.class);
        Gui.join(t);
        w.dispose();
        return w;
    }

    @Test
    public void recallDropsCombosWithoutComboSupportAndReportsBadFiles() throws Exception {
        Experiment e = Gui.sample();
        e.filename = new File(tmp.getRoot(), "run2.cse").getAbsolutePath();
        MainWindow w = new MainWindow(e);
        // With a file name already set, SaveFile writes straight to it with no dialog and returns
        // 0.
        assertEquals(0, w.SaveFile());
        // With COMBOS off, recall keeps only the drugs. The finally block restores the static
        // flag, because it is shared by every test in the run.
        MainApplication.COMBOS = false;
        try {
            Experiment r = recall(new File(e.filename)).e;
            assertEquals(2, r.numDrugs);
            assertEquals(0, r.numDrugCombos);
            assertEquals(0, r.numNonConDrugCombos);
        } finally {
            MainApplication.COMBOS = true;
        }

        File bad = tmp.newFile("bad.cse");
        // An empty file is not a readable experiment. The chooser thread answers the dialog while
        // Gui.message waits for the failure message.
        new FileOutputStream(bad).close();
        StartWindow s = new StartWindow();
        Gui.async(() -> {
            try {
                Gui.choose(Gui.waitFor(FileDialog.class), tmp.getRoot(), "bad.cse");
            } catch (InterruptedException ex) { }
        });
        assertTrue(Gui.message(() -> Gui.press(s, "Recall Experiment")).startsWith("File Open Failed"));

        // A directory used as the file name makes the save fail with a message.
        e.filename = tmp.getRoot().getAbsolutePath();
        assertTrue(Gui.message(() -> assertEquals(1, w.SaveFile())).startsWith("File Save Failed"));
    }

    @Test
    public void calculatorWorksOutDosesCiAndDriFromFaOrADose() throws Exception {
        MainWindow w = new MainWindow(Gui.sample());
        Gui.press(w, "Calculate");
        CalculateDialog c = Gui.waitFor(CalculateDialog.class);
        // The calculator opens at fa 0.5, where each dose equals Dm: A 4, B 12, combo 8. The CI is
        // 2/4 + 6/12 = 1, and B's DRI is 12/6 = 2.
        assertEquals(4.0, Double.parseDouble(c.drugDoseEntries[0].getText()), 1e-4);
        assertEquals(12.0, Double.parseDouble(c.drugDoseEntries[1].getText()), 1e-4);
        assertEquals(8.0, Double.parseDouble(c.comboDoseEntries[0].getText()), 1e-4);
        assertEquals(1.0, Double.parseDouble(c.comboCILabels[0].getText()), 1e-4);
        assertEquals(2.0, Double.parseDouble(c.comboDRILabels[0][1].getText()), 1e-4);

        // Dose 12 of A gives fa/fu = 12/4 = 3, so fa is 0.75, and B then needs 3·12 = 36.
        Gui.enter(c.drugDoseEntries[0], "12");
        assertEquals(0.75, Double.parseDouble(c.faEntry.getText()), 1e-4);
        assertEquals(36.0, Double.parseDouble(c.drugDoseEntries[1].getText()), 1e-4);
        Gui.enter(c.comboDoseEntries[0], "8");
        assertEquals(0.5, Double.parseDouble(c.faEntry.getText()), 1e-4);

        // An fa of 1 and text are refused with different messages, and the fields keep the values
        // for fa 0.5.
        assertEquals("Fa must be between 0 and 1.", Gui.message(() -> Gui.enter(c.faEntry, "1")));
        assertEquals("Fa must be a number between 0 and 1.", Gui.message(() -> Gui.enter(c.faEntry, "half")));
        assertEquals(4.0, Double.parseDouble(c.drugDoseEntries[0].getText()), 1e-4);
    }

    @Test
    public void preferencesRejectBadValuesAndStoreGoodOnes() throws Exception {
        MainWindow w = new MainWindow(Gui.sample());
        Experiment e = w.e;
        PrefsDialog p = new PrefsDialog(w);
        // OK checks each entry, first for a malformed number and then for an fa outside (0, 1); a
        // summary fa of 0 is accepted.
        p.isoFaEntry[0].setText("x");
        assertEquals("Error: Badly formed number.", Gui.message(() -> Gui.press(p, "OK")));
        p.isoFaEntry[0].setText("1");
        assertEquals("Effect must be between 0 and 1", Gui.message(() -> Gui.press(p, "OK")));
        p.isoFaEntry[0].setText("0.3");
        p.sumFaEntry[0].setText("0");
        p.CIErrBarCheck.setState(true);
        Gui.press(p, "OK");
        assertEquals(0.3, e.prefs.isoFa[0], 0);
        assertEquals(0.0, e.prefs.sumFa[0], 0);
        assertTrue(e.prefs.CIErrBars);

        PrefsDialog reset = new PrefsDialog(w);
        // Reset puts the defaults back both in the fields and in the stored preferences.
        Gui.press(reset, "Reset");
        assertEquals("0.5", reset.isoFaEntry[0].getText());
        assertEquals(false, e.prefs.CIErrBars);

        ScalePrefsDialog s = new ScalePrefsDialog(w);
        // A scale of 0 means auto and a negative one is refused. Max must exceed min unless both
        // are 0.
        s.scaleEntry[ExperimentPrefs.SC_DRI][ExperimentPrefs.SC_YMAX].setText("-1");
        assertEquals("Scale must be a postive number (or 0 for auto-scale)", Gui.message(() -> Gui.press(s, "OK")));
        s.scaleEntry[ExperimentPrefs.SC_DRI][ExperimentPrefs.SC_YMAX].setText("0");
        s.scaleEntry[ExperimentPrefs.SC_medianEffect][ExperimentPrefs.SC_XMIN].setText("2");
        s.scaleEntry[ExperimentPrefs.SC_medianEffect][ExperimentPrefs.SC_XMAX].setText("2");
        assertEquals("Max must be greater than Min (or both 0 for auto-scale)", Gui.message(() -> Gui.press(s, "OK")));
        s.scaleEntry[ExperimentPrefs.SC_medianEffect][ExperimentPrefs.SC_XMIN].setText("-2");
        Gui.press(s, "OK");
        assertEquals(-2.0, e.prefs.scales[ExperimentPrefs.SC_medianEffect][ExperimentPrefs.SC_XMIN], 0);
        assertEquals(2.0, e.prefs.scales[ExperimentPrefs.SC_medianEffect][ExperimentPrefs.SC_XMAX], 0);
    }
}
