/*
 * Serializable record of a non-constant drug combination: its names, the indices of its drugs in
 * the experiment's drug array, and its data points. The append and delete methods rebuild the
 * point array one slot larger or smaller, keeping numDataPoints equal to its length.
 */
import java.io.Serializable;

public class NonConDrugCombo implements Serializable {

    String name;
    String fullname = "";
    int[] whichDrugs;
    int numDrugs;
    NonConDataPoint[] theDataPoints;
    int numDataPoints;

    public NonConDrugCombo() {
        name = "";
        whichDrugs = new int[0];
        numDrugs = 0;
        theDataPoints = new NonConDataPoint[0];
        numDataPoints = 0;
    }

    /**
     * Copies the existing points into a new array one longer and puts the new point last.
     */
    public void AddDataPoint(Double[] doses, Double effect) {
        NonConDataPoint[] newData = new NonConDataPoint[numDataPoints + 1];
        for (int i = 0; i < numDataPoints; i++) {
            newData[i] = theDataPoints[i];
        }
        newData[numDataPoints] = new NonConDataPoint(doses, effect);
        theDataPoints = newData;
        numDataPoints++;
    }

    /**
     * Replaces the point at index without changing the count; index must be between 0 and
     * numDataPoints-1.
     */
    public void AddDataPoint(Double[] doses, Double effect, int index) {
        theDataPoints[index] = new NonConDataPoint(doses, effect);
    }

    /**
     * An index of -1 means nothing is selected and is ignored. Otherwise every point except the
     * one at index is copied; for example, deleting index 1 from [A,B,C] gives [A,C].
     */
    public void DelDataPoint(int index) {
        if (index == -1) return;
        NonConDataPoint[] newData = new NonConDataPoint[numDataPoints - 1];
        int j;
        for (j = 0; j < index; j++) {
            newData[j] = theDataPoints[j];
        }
        for (j = index; j < numDataPoints - 1; j++) {
            newData[j] = theDataPoints[j + 1];
        }
        numDataPoints--;
        theDataPoints = newData;
    }

    /**
     * Produces "fullname (name) (drugA+drugB)", using the experiment's drug names and putting "+"
     * only between names.
     */
    public String getLongDesc(Experiment e) {
        String fin = "";
        fin = fin.concat(fullname);
        fin = fin.concat(" (");
        fin = fin.concat(name);
        fin = fin.concat(") (");
        for (int i = 0; i < numDrugs; i++) {
            fin = fin.concat(e.theDrugs[whichDrugs[i]].name);
            if (i != numDrugs - 1) fin = fin.concat("+");
        }
        fin = fin.concat(")");
        return fin;
    }

    /**
     * Same as the long form but without the full name: "name (drugA+drugB)".
     */
    public String getShortDesc(Experiment e) {
        String fin = "";
        fin = fin.concat(name);
        fin = fin.concat(" (");
        for (int i = 0; i < numDrugs; i++) {
            fin = fin.concat(e.theDrugs[whichDrugs[i]].name);
            if (i != numDrugs - 1) fin = fin.concat("+");
        }
        fin = fin.concat(")");
        return fin;
    }

}
