import java.io.Serializable;

/**
 * One measured point of a drug or a constant-ratio combo: the dose and its effect.
 */
public class DataPoint implements Serializable {

    Double dose;
    Double effect;

    public DataPoint(Double dose, Double effect) {
        this.dose = dose;
        this.effect = effect;
    }

}
