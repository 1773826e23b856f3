/*
 * Runs the report end to end: the dialog chain from the main window, and the HTML page and GIF
 * graphs written to a folder beside the saved experiment. It also covers the report window,
 * export, and the paging and printing of section images. Most tests set on a Report the drugs,
 * combos and sections the start dialogs would choose, call Go, and parse the written report.html
 * with small string helpers. Number formatting and axis ticks are checked through ReportSection's
 * static helpers.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report: its dialogs, its sections and GIFs, the report window, export and printing.
 */
public class ReportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() {
        Gui.disposeAll();
    }

    /**
     * The full list of section names, used to build the complete report in the paging test.
     */
    static final String[] ALL_SECTIONS = {"Header", "Dose Effect Table", "Dose Effect Plot", "Median Effect Plot",
        "CI Table", "Fa-CI Plot", "Fa-Log(CI) Plot", "DRI Table", "Fa-DRI Plot", "Fa-Log(DRI) Plot", "Isobologram",
        "Polygonogram", "Summary Table"};

    // A report of every drug and combo with these sections, as ReportStartSectionDialog hands it
    // to Report.Go.
    Report report(Experiment e, String... sections) throws Exception {
        // Output goes beside the experiment's file, so an unsaved experiment is first given a path
        // in a fresh temporary folder.
        if (e.filename.length() == 0)
            e.filename = new File(tmp.newFolder(), "exp.cse").getAbsolutePath();
        Report r = new Report(new MainWindow(e));
        r.whichDrugs = new int[] {0, 1};
        r.numDrugs = 2;
        r.whichCombos = new int[] {0};
        r.numCombos = 1;
        r.whichNCCombos = new int[] {0};
        r.numNCCombos = 1;
        r.whichSectionNames = sections;
        r.numSections = sections.length;
        // Go writes the page and graphs and shows the report window, which later tests find with
        // waitFor.
        r.Go();
        return r;
    }

    static String read(File f) throws Exception {
        // Bytes are decoded with the platform's default charset.
        return new String(Files.readAllBytes(f.toPath()));
    }

    // Every GIF the page links to is in dir and readable.
    static int checkImages(String html, File dir) throws Exception {
        // Counts only image tags written in exactly this form. A missing or unreadable GIF makes
        // ImageIO throw or return null, which fails the test.
        Matcher m = Pattern.compile("<IMG src=\"([^\"]+)\">").matcher(html);
        int n = 0;
        for (; m.find(); n++)
            assertNotNull(m.group(1), ImageIO.read(new File(dir, m.group(1))));
        return n;
    }

    // The numbers of the table row that starts with this cell.
    static double[] row(String html, String first) {
        // Takes the text from the row's first cell to the end of that line and drops the padding.
        // Splitting on td leaves the row tag as element 0, so values[0] is the first cell itself:
        // "<tr><td>0.5 <td>2.0" gives 0.5 and 2.0.
        String line = html.substring(html.indexOf("<tr><td>" + first));
        line = line.substring(0, line.indexOf('\n')).replace("&nbsp;", "");
        String[] cells = line.split("<td>");
        double[] values = new double[cells.length - 1];
        for (int i = 1; i < cells.length; i++)
            values[i - 1] = Double.parseDouble(cells[i].trim());
        return values;
    }

    @Test
    public void reportDialogsSaveTheExperimentAndWriteEverySectionThenShowIt() throws Exception {
        MainWindow w = new MainWindow(Gui.sample());
        Gui.type(w.titleEntry, "Run 7");
        File dir = tmp.newFolder();
        // Report opens the drug, combo, non-constant combo and section dialogs in turn, each
        // modal, so a thread per dialog waits for it and presses OK.
        Thread t = Gui.async(() -> Gui.press(w, "Report"));
        Thread drugs = Gui.async(pressOK(ReportStartDrugDialog.class));
        Thread combos = Gui.async(pressOK(ReportStartComboDialog.class));
        Thread ncCombos = Gui.async(pressOK(ReportStartNCComboDialog.class));
        ReportStartSectionDialog s = Gui.waitFor(ReportStartSectionDialog.class);
        for (int i = 0; i < s.theList.getItemCount(); i++)
            s.theList.select(i);
        Thread sections = Gui.async(() -> Gui.press(s, "OK"));
        // The sample has no file name, so a save dialog follows. Naming the file exp yields
        // exp.cse and the folder exp-report.
        Gui.choose(Gui.waitFor(FileDialog.class), dir, "exp");
        ReportScreenWindow win = Gui.waitFor(ReportScreenWindow.class);
        for (Thread th : new Thread[] {t, drugs, combos, ncCombos, sections})
            Gui.join(th);

        assertEquals(new File(dir, "exp.cse").getAbsolutePath(), w.e.filename);
        File outdir = new File(dir, "exp-report");
        String html = read(new File(outdir, "report.html"));
        for (String heading : new String[] {"Experiment Name:<td>Run 7", "Data for Drug: A [uM]", "Dose-Effect Curve",
                "Median-Effect Plot", "CI Data for Drug Combo: AB", "Combination Index Plot",
                "Logarithmic Combination Index Plot", "DRI Data for Drug Combo: AB", "DRI Plot for Combo: AB",
                "Log(DRI) Plot for Combo: AB", "Isobologram for Combo: AB", "Normalized Isobologram",
                "Polygonogram at Fa", "Summary Table"})
            assertTrue(heading, html.contains(heading));
        assertFalse(html.contains("Unimplemented Section"));
        assertTrue(checkImages(html, outdir) >= 13);

        // The report window shows report.html with its graphs, and scrolls a page down on PageDown.
        assertEquals(new File(outdir, "report.html"), win.r.reportFile);
        // The GIF is resolved against the document's base, so the page's relative image links
        // load.
        java.net.URL gif = new java.net.URL(((javax.swing.text.html.HTMLDocument) win.ed.getDocument()).getBase(), "faci.gif");
        assertNotNull(ImageIO.read(gif));
        int y = win.scp.getScrollPosition().y;
        // PageDown moves the scroll position down by 300 pixels.
        win.keyPressed(new KeyEvent(win, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED));
        assertEquals(y + 300, win.scp.getScrollPosition().y);
    }

    /**
     * Waits for the dialog of this class and presses OK; an interruption ends it quietly.
     */
    static Runnable pressOK(Class<? extends java.awt.Dialog> cls) {
        return () -> {
            try {
                Gui.press(Gui.waitFor(cls), "OK");
            } catch (InterruptedException ex) { }
        };
    }

    @Test
    public void driTableAndDoseEffectPlotFollowTheFitsAndTheSplitRule() throws Exception {
        Experiment e = Gui.sample();
        e.prefs.CIErrBars = true;
        Report r = report(e, "DRI Table", "Dose Effect Plot", "CI Table");
        String html = read(r.reportFile);

        // Drug A alone needs 4 and drug B 12 for fa 0.5, against 2 and 6 in the combo's 8.
        double[] dri = row(html, "0.5 ");
        // Columns are fa and then one DRI per drug.
        assertEquals(0.5, dri[0], 0);
        assertEquals(2.0, dri[1], 1e-4);
        assertEquals(2.0, dri[2], 1e-4);
        // The non-constant point 1 + 3 at fa 0.5: DRI 4/1 and 12/3.
        dri = row(html, "1.0 ");
        assertEquals(4.0, dri[3], 1e-4);
        assertEquals(4.0, dri[4], 1e-4);
        // With CIErrBars on, the CI table gains an S.D.A. column and ± values.
        assertTrue(html.contains("<th>S.D.A. Analysis"));
        assertTrue(html.contains(" +/- "));

        // Two drugs and two combos give two graphs, unless splitting is off.
        for (String name : new String[] {"doseeffectdrugs.gif", "doseeffectcombos.gif"}) {
            BufferedImage gif = ImageIO.read(new File(r.outdir, name));
            // Each split graph is 515 by 350 pixels.
            assertEquals(400 + 115, gif.getWidth());
            assertEquals(350, gif.getHeight());
        }
        assertFalse(new File(r.outdir, "doseeffect.gif").exists());
        e.prefs.splitBigGraphs = false;
        // The experiment now has a file name, so this report is written to the same folder.
        r = report(e, "Dose Effect Plot");
        assertTrue(read(r.reportFile).contains("<IMG src=\"doseeffect.gif\">"));
        assertNotNull(ImageIO.read(new File(r.outdir, "doseeffect.gif")));
    }

    @Test
    public void exportCopiesThePageAndItsGraphs() throws Exception {
        Report r = report(Gui.sample(), "Header", "Median Effect Plot", "Fa-CI Plot");
        ReportScreenWindow win = Gui.waitFor(ReportScreenWindow.class);
        File dest = tmp.newFolder("export");
        // ExportReportDialog is a FileDialog, so Gui.choose answers it.
        Thread t = Gui.async(() -> Gui.press(win, "Export Report"));
        Gui.choose(Gui.waitFor(ExportReportDialog.class), dest, "copy.html");
        Gui.join(t);

        String html = read(new File(dest, "copy.html"));
        // The copy matches the page exactly, and the three GIFs it links to are copied beside it.
        assertEquals(read(r.reportFile), html);
        assertEquals(3, checkImages(html, dest));

        Thread fail = Gui.async(() -> {
            try {
                // A destination folder that does not exist makes the export fail with a message.
                Gui.choose(Gui.waitFor(ExportReportDialog.class), new File(dest, "missing"), "copy.html");
            } catch (InterruptedException ex) { }
        });
        assertTrue(Gui.message(() -> Gui.press(win, "Export Report")).startsWith("Export Failed"));
        Gui.join(fail);
    }

    // Chains the sections onto pages as ReportPrinter does.
    static Vector pages(Report r, int width, int height) {
        Vector pages = new Vector();
        BufferedImage page = null;
        int startPos = 0;
        // Each section continues drawing on the page the previous one left, from that page's
        // current position. Pages it fills go to its imageVec, and the last, partly filled page is
        // added at the end.
        for (int i = 0; i < r.numSections; i++) {
            r.theSections[i].printImage(width, height, page, startPos);
            pages.addAll(r.theSections[i].imageVec);
            page = r.theSections[i].theImage;
            startPos = r.theSections[i].curPos;
        }
        pages.add(page);
        return pages;
    }

    static int inkRows(BufferedImage img) {
        // Counts rows with at least one non-white pixel, comparing only the RGB bits, so alpha is
        // ignored.
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    n++;
                    break;
                }
        return n;
    }

    @Test
    public void printedPagesHoldEverySectionWholeAndPrintOneByOne() throws Exception {
        Report small = report(Gui.sample(), "Header");
        // A header alone fits on one 550 by 726 page.
        assertEquals(1, pages(small, 550, 726).size());

        Report r = report(Gui.sample(), ALL_SECTIONS);
        Vector pages = pages(r, 550, 726);
        assertTrue(pages.size() > 3);
        int pageInk = 0, sectionInk = 0;
        for (Object page : pages) {
            assertEquals(550, ((BufferedImage) page).getWidth());
            assertEquals(726, ((BufferedImage) page).getHeight());
            pageInk += inkRows((BufferedImage) page);
        }
        for (int i = 0; i < r.numSections; i++)
            sectionInk += inkRows((BufferedImage) r.theSections[i].getImage());
        // Equal counts show that every inked row of every section reaches the pages, none dropped
        // or drawn twice.
        assertEquals(sectionInk, pageInk);

        ReportPrinter printer = new ReportPrinter(Gui.waitFor(ReportScreenWindow.class));
        printer.imageVec = pages;
        PageFormat pf = new PageFormat();
        BufferedImage sheet = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sheet.createGraphics();
        // print returns PAGE_EXISTS up to the last index and NO_SUCH_PAGE past it.
        assertEquals(Printable.PAGE_EXISTS, printer.print(g, pf, pages.size() - 1));
        assertTrue(inkRows(sheet) > 0);
        assertEquals(Printable.NO_SUCH_PAGE, printer.print(g, pf, pages.size()));

        // The footer band below the page image holds the footer alone, on every page.
        g.setColor(Color.black);
        int w = sheet.getWidth(), h = ReportPrinter.footerHConst;
        // The footer band is the footerHConst rows ending imageableY above the sheet's bottom
        // edge.
        int band = (int) (pf.getHeight() - pf.getImageableY()) - h;
        // A page image with no opaque pixels gives the reference footer.
        printer.imageVec = new Vector(Collections.singleton(new BufferedImage(550, 726, BufferedImage.TYPE_INT_ARGB)));
        printer.print(g, pf, 0);
        assertTrue(inkRows(sheet.getSubimage(0, band, w, h)) > 0);
        int[] footer = sheet.getRGB(0, band, w, h, null, 0, w);
        printer.imageVec = pages;
        // Every page must leave the band exactly as it was with the blank page, so no page image
        // reaches into it.
        for (int i = 0; i < pages.size(); i++) {
            printer.print(g, pf, i);
            assertArrayEquals("page " + i, footer, sheet.getRGB(0, band, w, h, null, 0, w));
        }
    }

    @Test
    public void ticktestPrintsTheTicks() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            // ticktest prints to System.out, so the output is captured here and System.out is
            // restored in finally.
            MainApplication.ticktest(0, 37, 1);
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString().contains("ticks from 0.0 to 37.0 yeilds 8.0, 5.0, 0.0"));
    }

    @Test
    public void numberAndAxisRules() {
        // Values are cut to 0.12346 or put in E notation, each followed by a space.
        assertEquals("0.12346 ", ReportSection.Substr(0.123456789));
        assertEquals("1.23E-5 ", ReportSection.Substr(1.23456789E-5));
        // Rounding 9.996 with 4 carries up to 10.0.
        assertEquals("10.0", ReportSection.Round("9.996", 4));
        assertEquals("3", ReportSection.Truncate(3.0));
        // Scale rounds up to a round bound: 42 to 50, 28 to 30.
        assertEquals(50.0, ReportSection.Scale(42), 0);
        assertEquals(30.0, ReportSection.Scale(28), 0);
        double[] ticks = ReportSection.getTicks(0, 37, 2);
        assertEquals(4.0, ticks[0], 0);
        assertEquals(10.0, ticks[1], 0);
        // A range of zero width gives 0 as the first value.
        assertEquals(0.0, ReportSection.getTicks(5, 5, 1)[0], 0);
    }
}
