import java.io.Serializable;

/**
 * The experiment's report preferences. A new object holds the defaults, which is what the Reset
 * buttons of PrefsDialog and ScalePrefsDialog install.
 */
public class ExperimentPrefs implements Serializable {

    // Columns of a scale row.
    static final int SC_XMIN = 0, SC_XMAX = 1, SC_YMIN = 2, SC_YMAX = 3;
    // Scale rows, one per plot. The first two are the ones kept without COMBOS.
    static final int SC_doseEffect = 0, SC_medianEffect = 1, SC_FaCI = 2, SC_FaLogCI = 3,
        SC_DRI = 4, SC_logDRI = 5, SC_iso = 6;
    static final int numSC = 7;
    // 0 means auto-scale.
    double[][] scales = new double[numSC][4];

    int numIsoFa = 3;
    double[] isoFa = {0.5, 0.75, 0.9};
    int numSumFa = 4;
    double[] sumFa = {0.5, 0.75, 0.9, 0.95};
    double polyFa = 0.5;

    boolean CIErrBars = false;
    boolean useTextTotalDose = true;
    boolean useGraphTotalDose = true;
    boolean splitBigGraphs = true;
    boolean colorp = true;

    // The plot name of a scale row.
    public String getString(int which) {
        switch (which) {
        case SC_doseEffect: return "Dose-Effect";
        case SC_medianEffect: return "Median-Effect";
        case SC_FaCI: return "Fa-CI";
        case SC_FaLogCI: return "Fa-Log(CI)";
        case SC_DRI: return "Fa-DRI";
        case SC_logDRI: return "Fa-Log(DRI)";
        case SC_iso: return "Isobologram";
        }
        return "";
    }
}
