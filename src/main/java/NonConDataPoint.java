/*
 * Stores one measurement of a combination: one dose per drug, in the combo's drug order, and the
 * observed effect.
 */
import java.io.Serializable;

public class NonConDataPoint implements Serializable {

    Double effect;
    Double[] doses;

    public NonConDataPoint() {
        effect = new Double(0);
        doses = new Double[0];
    }

    public NonConDataPoint(Double[] doses, Double effect) {
        this.effect = effect;
        this.doses = doses;
    }

}
