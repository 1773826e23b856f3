import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * Everything the user enters: the drugs, both kinds of combos and the preferences. A .cse file is
 * this object written with an ObjectOutputStream. The add and delete methods keep each count equal
 * to its array's length.
 */
public class Experiment implements Serializable {

    String title = "";
    String date;
    String description = "";
    // Report.Go compares this with the literal "" to see that the experiment was never saved.
    String filename = "";

    Drug[] theDrugs;
    int numDrugs;
    DrugCombo[] theDrugCombos;
    int numDrugCombos;
    NonConDrugCombo[] theNonConDrugCombos;
    int numNonConDrugCombos;

    ExperimentPrefs prefs = new ExperimentPrefs();

    public Experiment() {
        date = DateFormat.getDateInstance().format(new Date());
        theDrugs = new Drug[0];
        numDrugs = 0;
        theDrugCombos = new DrugCombo[0];
        numDrugCombos = 0;
        theNonConDrugCombos = new NonConDrugCombo[0];
        numNonConDrugCombos = 0;
    }

    public void AddDrug(Drug d) {
        Drug[] newDrugs = new Drug[numDrugs + 1];
        for (int i = 0; i < numDrugs; i++)
            newDrugs[i] = theDrugs[i];
        newDrugs[numDrugs] = d;
        theDrugs = newDrugs;
        numDrugs++;
    }
    /**
     * Replaces the drug at index, which must be in 0..numDrugs-1.
     */
    public void AddDrug(Drug d, int index) {
        theDrugs[index] = d;
    }

    public void AddDrugCombo(DrugCombo d) {
        DrugCombo[] newCombos = new DrugCombo[numDrugCombos + 1];
        for (int i = 0; i < numDrugCombos; i++)
            newCombos[i] = theDrugCombos[i];
        newCombos[numDrugCombos] = d;
        theDrugCombos = newCombos;
        numDrugCombos++;
    }
    public void AddDrugCombo(DrugCombo d, int index) {
        theDrugCombos[index] = d;
    }
    public void DelDrugCombo(int index) {
        DrugCombo[] newCombos = new DrugCombo[numDrugCombos - 1];
        int j;
        for (j = 0; j < index; j++)
            newCombos[j] = theDrugCombos[j];
        for (j = index; j < numDrugCombos - 1; j++)
            newCombos[j] = theDrugCombos[j+1];
        numDrugCombos--;
        theDrugCombos = newCombos;
    }

    public void AddNCDrugCombo(NonConDrugCombo d) {
        NonConDrugCombo[] newCombos = new NonConDrugCombo[numNonConDrugCombos + 1];
        for (int i = 0; i < numNonConDrugCombos; i++)
            newCombos[i] = theNonConDrugCombos[i];
        newCombos[numNonConDrugCombos] = d;
        theNonConDrugCombos = newCombos;
        numNonConDrugCombos++;
    }
    public void AddNCDrugCombo(NonConDrugCombo d, int index) {
        theNonConDrugCombos[index] = d;
    }
    public void DelNCDrugCombo(int index) {
        NonConDrugCombo[] newCombos = new NonConDrugCombo[numNonConDrugCombos - 1];
        int j;
        for (j = 0; j < index; j++)
            newCombos[j] = theNonConDrugCombos[j];
        for (j = index; j < numNonConDrugCombos - 1; j++)
            newCombos[j] = theNonConDrugCombos[j+1];
        numNonConDrugCombos--;
        theNonConDrugCombos = newCombos;
    }
}
