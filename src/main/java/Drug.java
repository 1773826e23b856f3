import java.io.Serializable;

//Stores information about a drug.
public class Drug implements Serializable {
    /**
     * Fields are part of the serialized form, so renaming or retyping them affects objects saved
     * earlier.
     */
    String name;           //Name of this drug.
    String fullname = "";  //Full Name of this drug.
    String units;        //Units for this drug.
    DataPoint theDataPoints[];  //All of the data for this drug.
    /**
     * The add and delete methods keep this equal to theDataPoints.length.
     */
    int numDataPoints;

    public Drug() {
        units=name="";
        numDataPoints = 0;
        theDataPoints = new DataPoint[0];
    }

    /**
     * Copies into an array one longer, so each append costs time proportional to the point count.
     */
    public void AddDataPoint(Double dose, Double effect) {
        DataPoint[] newData = new DataPoint[numDataPoints + 1];
        for (int i = 0; i < numDataPoints; i++)
            newData[i] = theDataPoints[i];
        newData[numDataPoints] = new DataPoint(dose, effect);
        theDataPoints = newData;
        numDataPoints++;
    }
    /**
     * Replaces the point in place without changing the count. index must be in 0..numDataPoints-1.
     */
    public void AddDataPoint(Double dose, Double effect, int index) {
        theDataPoints[index] = new DataPoint(dose, effect);
    }
    /**
     * -1 is ignored. Otherwise later points shift down by one. On an empty list the size -1 array
     * throws NegativeArraySizeException.
     */
    public void DelDataPoint(int index) {
        if (index == -1)
            return;
        DataPoint[] newData = new DataPoint[numDataPoints - 1];
        int j;
        for (j = 0; j < index; j++)
            newData[j] = theDataPoints[j];
        for (j = index; j < numDataPoints - 1; j++)
            newData[j] = theDataPoints[j+1];
        numDataPoints--;
        theDataPoints = newData;
    }

    //Returns the long description of this object:
    //    "full name (short name) [units]"
    public  String getLongDesc(Experiment e) {
        String fin = "";
        fin = fin.concat(fullname);
        fin = fin.concat(" (");
        fin = fin.concat(name);
        fin = fin.concat(") [");
        fin = fin.concat(units);
        fin = fin.concat("]");
        return fin;
    }
    //Returns the short description of this object:
    //    "short name [units]"
    public  String getShortDesc(Experiment e) {
        String fin = "";
        fin = fin.concat(name);
        fin = fin.concat(" [");
        fin = fin.concat(units);
        fin = fin.concat("]");
        return fin;
    }

    //Returns a requested number: 0 = m, 1 = Dm, 2 = y-int, 3 = x-int,
    //5 = r, 10 = error of m, 12 = error of y-int.
    //	It automatically computes this from the DataPoints.
    //	It will return -1.0 for any other request.
    public double getData(int whichData) {

        //Initilization..
        double n = numDataPoints;
        double[] logDose = new double[numDataPoints];
        double[] logEffect = new double[numDataPoints];
        int i;

        //Get logDose and logEffect.
        for (i = 0; i < numDataPoints; i++) {
            logDose[i] = ReportSection.Log(theDataPoints[i].dose.doubleValue());
            // Effect must lie strictly between 0 and 1 so that effect/(1-effect) is positive. An
            // effect of 1.0 divides by zero.
            logEffect[i] = ReportSection.Log(theDataPoints[i].effect.doubleValue() / (1.0 - theDataPoints[i].effect.doubleValue()));
        }

        //Initialization II
        double ssY = 0.0;
        double ssX = 0.0;
        double sumXY = 0.0;
        double sumY = 0.0;
        double sumX = 0.0;
        double meanX, meanY;
        //Get the Sums
        for (i = 0; i < numDataPoints; i++) {
            sumX += logDose[i];
            sumY += logEffect[i];
            sumXY += logDose[i] * logEffect[i];
            ssX += logDose[i] * logDose[i];
            ssY += logEffect[i] * logEffect[i];
        }
        //And the means ....
        meanX = sumX / numDataPoints;
        meanY = sumY / numDataPoints;

        //Initialization III
        double vY = 0.0;
        double vX = 0.0;
        double sY = 0.0;
        double sX = 0.0;
        double stX = 0.0;
        double stY = 0.0;

        double tX, tY;
        //Get the mean-adjusted x and y; Get Varience along the way..
        for (i = 0; i < numDataPoints; i++) {
            tX = logDose[i] - meanX;
            tY = logEffect[i] - meanY;
            stX += tX * tX;
            stY += tY * tY;
        }
        //Varience.
        vX = stX / (numDataPoints - 1);
        vY = stY / (numDataPoints - 1);

        //Standard Deviation
        sX = Math.sqrt(vX);
        sY = Math.sqrt(vY);

        //Initialization IV
        double szXY = 0.0;
        double szY = 0.0;
        double szX = 0.0;

        //Calculate the unstandardized distances
        for (i = 0; i < numDataPoints; i++) {
            tX = logDose[i] - meanX;
            tY = logEffect[i] - meanY;
            szX += tX / sX;
            szY += tX / sY;
            szXY += (tX / sX) * (tY / sY);
        }

        //Linear Best-Fit..(as an equation: y = mx + b).
        double m, b;
        double xint, Dm;
        // Least-squares slope. Example: points (0,-1) and (1,1) give m = (2*1 - 1*0)/(2*1 - 1) =
        // 2, b = 0 - 2*0.5 = -1, xint = 0.5 and Dm = 10^0.5 ≈ 3.16.
        m = ((n * sumXY) - (sumX * sumY)) / ((n * ssX) - (sumX * sumX));
        b = meanY - (m * meanX);
        //And the x-int..
        xint = -b/m;
        // The x-int is read as a base-10 log dose and turned back into a dose.
        Dm = Math.pow(10.0, xint);

        // The sum of products of z-scores over n-1 is the Pearson correlation.
        double r = szXY / (n - 1);

        //Calcualte standard error, etc..
        double pmM;
        double pmB;
        // Standard errors need n-2 degrees of freedom. With fewer points both are set to -1.
        if (n > 2.0) {
            double s1 = 0.0;
            double s3 = 0.0;
            for (i = 0; i < numDataPoints; i++) {
                s1 += Math.pow((logDose[i] - meanX), 2.0);
                s3 += Math.pow((logEffect[i] - ((m * logDose[i]) + b)), 2.0);
            }
            pmM = Math.sqrt(s3 / (n - 2.0)) * Math.sqrt(1.0 / s1);
            pmB = Math.sqrt(s3 / (n - 2.0)) * Math.sqrt(1.0 / n + ((meanX * meanX) / s1));
        } else {
            pmM = pmB = -1.0;
        }
        switch (whichData) {
        case 0:
            return m;
        case 12:
            return pmB;
        case 2:
            return b;
        case 3:
            return xint;
        case 1:
            return Dm;
        case 10:
            return pmM;
        case 5:
            return r;
            //Fall thru default
        }
        return -1.0;
    }
}
