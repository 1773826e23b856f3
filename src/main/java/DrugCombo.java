import java.io.Serializable;

public class DrugCombo implements Serializable {

	String name; //Short name of Drug Combo.
	String fullname = "";  //Long name.

	/**
	 * whichDrugs and ratio are parallel, numDrugs long. whichDrugs indexes e.theDrugs.
	 */
	int[] whichDrugs;  //ID #'s of this combonation's drugs.
	Double[] ratio;    //Ratio for the combination's drugs.
	int numDrugs;

	/**
	 * Kept the same length as numDataPoints by the add and delete methods.
	 */
	DataPoint[] theDataPoints; //Data Points for this combo.
	int numDataPoints;

	public DrugCombo()
	{
		name = "";
		numDrugs = 0;
		whichDrugs = new int[0];
		ratio = new Double[0];
		theDataPoints = new DataPoint[0];
		numDataPoints = 0;
	}

	//Returns the dose to use for the data point: the total dose,
	//or, if the preference says otherwise, the share of the
	//first drug according to the ratio.
	//0= text
	//1= graph
	//2= fit
	public Double getUseDose(Experiment e, int whichDP, int which)
	{
		// which = 2 (fit) always uses the total dose. 0 and 1 use it only when their preference is
		// set.
		if ( (which == 0) && e.prefs.useTextTotalDose)
			return theDataPoints[whichDP].dose;
		if ( (which == 1) && e.prefs.useGraphTotalDose)
			return theDataPoints[whichDP].dose;
		if (which == 2)
			return theDataPoints[whichDP].dose;

		//Otherwise, return the dose of the first drug (times the
		//ratio);
		double ret;
		// Share of the first drug. Example: ratio 1:3 with dose 8 gives (1/4)*8 = 2. This needs at
		// least one drug.
		double totalParts = 0;
		for (int c= 0; c < numDrugs; c++)
			totalParts += ratio[c];
		ret = (ratio[0] / totalParts) * theDataPoints[whichDP].dose;
		return new Double(ret);
	}

	//The string version of this data point (using Substr).
	//AND if the user does not want total doses, returns the dose with
	//"+" appended, padded with spaces to 8 characters.
	public String getUseDoseString(Experiment e, int whichDP, int which)
	{

		String str = ReportSection.Substr(getUseDose(e, whichDP, which));
		// The marker is added exactly when getUseDose returned a first-drug share instead of the
		// total.
		if (
			( (which == 0) && !e.prefs.useTextTotalDose ) ||
			( (which == 1) && !e.prefs.useGraphTotalDose )
			)
		{
			str = str.trim();
			str = str.concat("+");
			// Example: "2" becomes "2+" followed by six spaces. Longer strings are left unpadded.
			while (str.length() < 8)
				str = str.concat(" ");
		}
		return str;
	}

	public void AddDataPoint(Double dose, Double effect)
	{
		DataPoint[] newData = new DataPoint[numDataPoints + 1];
		for (int i = 0; i < numDataPoints; i++)
			newData[i] = theDataPoints[i];
		newData[numDataPoints] = new DataPoint(dose, effect);
		theDataPoints = newData;
		numDataPoints++;
	}
	public void AddDataPoint(Double dose, Double effect, int index)
	{
		theDataPoints[index] = new DataPoint(dose, effect);
	}
	/**
	 * -1 is ignored. Otherwise later points shift down by one, and an empty list throws
	 * NegativeArraySizeException.
	 */
	public void DelDataPoint(int index)
	{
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

	//Returns the long datascription of this object:
	//"Full Name (short name) (drugs [ratio])"
	public  String getLongDesc(Experiment e)
	{
		String fin;
		// Drug names are joined with "+" and ratios with ":", in whichDrugs order.
		fin = fullname + " (" + name + ") (";
		int i;
		//Add the short drug names
		for (i = 0; i < numDrugs; i++)
		{
			fin = fin.concat(e.theDrugs[whichDrugs[i]].name);
			if ( ! (i == numDrugs - 1))
				fin = fin.concat("+");
		}
		fin = fin.concat(" [");
		//Add the ratio.
		for (i = 0; i < numDrugs; i++)
		{
			fin = fin.concat(ReportSection.Truncate(ratio[i]));
			if (!(i == numDrugs - 1))
				fin = fin.concat(":");
		}
		fin = fin.concat("])");
		return fin;
	}
	//A short description, Returns:
	//short name (drugs [ratio])
	public String getShortDesc(Experiment e)
	{
		String fin;
		fin = name + " (";
		int i;
		//Add the drugs
		for (i = 0; i < numDrugs; i++)
		{
			fin = fin.concat(e.theDrugs[whichDrugs[i]].name);
			if (!(i == numDrugs - 1))
				fin = fin.concat("+");
		}
		fin = fin.concat(" [");
		//Add the ratio.
		for (i = 0; i < numDrugs; i++)
		{
			fin = fin.concat(ReportSection.Truncate(ratio[i]));
			if ( !(i == numDrugs - 1))
				fin = fin.concat(":");
		}
		fin = fin.concat("])");
		return fin;
	}
	//This method returns a requested number: 0 = m, 1 = Dm,
	//2 = y-int, 3 = x-int, 5 = r, 10 = error of m, 12 = error of y-int.
	//It automatically computes this from the DataPoints
	//It will return -1.0 for any other request
	public double getData(int whichData)
	{
		//Init..
		double n = numDataPoints;
		// Same fit as Drug.getData. Keep the two in step so that drug and combo values stay
		// comparable.
		double [] logDose = new double[numDataPoints];
		double [] logEffect = new double [numDataPoints];
		int i;
		//Get logDose and logEffect
		for (i = 0; i < numDataPoints; i++)
		{
			logDose[i] = ReportSection.Log(theDataPoints[i].dose.doubleValue());
			// Effect must lie strictly between 0 and 1. An effect of 1.0 divides by zero.
			logEffect[i] = ReportSection.Log(theDataPoints[i].effect.doubleValue()/ (1.0 - theDataPoints[i].effect.doubleValue()));
		}
		//Init II
		double ssY = 0.0;
		double ssX = 0.0;
		double sumXY = 0.0;
		double sumY = 0.0;
		double sumX = 0.0;

		double meanX, meanY;
		//Get the Sums
		for (i = 0; i < numDataPoints; i++)
		{
			sumX += logDose[i];
			sumY += logEffect[i];
			sumXY += logDose[i] * logEffect[i];
			ssX += logDose[i] * logDose[i];
			ssY += logEffect[i] * logEffect[i];
		}
		//And the means ....
		meanX = sumX / numDataPoints;
		meanY = sumY / numDataPoints;
		//Init III

		double vY, vX;
		vY = vX = 0.0;
		double sY, sX;
		sY = sX = 0.0;
		double stX = 0.0;
		double stY = 0.0;

		double tX, tY;

		//Get the mean-adjusted x and y; Get Varience along the way..
		for (i = 0; i < numDataPoints; i++)
		{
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

		//Init IV
		double szXY = 0.0;
		double szY = 0.0;
		double szX = 0.0;

		//Calculate the unstandardized distances
		for (i = 0; i < numDataPoints; i++)
		{
			tX = logDose[i] - meanX;
			tY = logEffect[i] - meanY;
			szX += tX / sX;
			szY += tX / sY;
			szXY += (tX / sX) * (tY / sY);

		}

		//Linear Best-Fit..(as an eqn: y = mx + b)
		double m, b;
		double xint, Dm;
		// Least-squares slope of log(effect/(1-effect)) against log dose.
		m = ( (n * sumXY) - (sumX * sumY) ) / ( (n * ssX) - (sumX * sumX));
		b = meanY - (m * meanX);
		//And the x-int..
		xint = -b/m;

		Dm = Math.pow(10.0, xint);

		// Pearson correlation, as the sum of z-score products over n-1.
		double r = szXY / (n - 1);

		//Calc standard error, etc..
		double pmM, pmB;
		// With two or fewer points both errors are -1, and the report then omits them.
		if (n > 2)
		{
			double s1 = 0.0;
			double s3 = 0.0;
			for (i = 0; i < numDataPoints; i++)
			{
				tX = logDose[i];
				tY = logEffect[i];
				s1 += Math.pow( (tX - meanX), 2.0);
				s3 += Math.pow( (tY - ((m * tX) + b)), 2.0);
			}//Remember, n>2

			pmM = Math.sqrt(s3 / (n - 2.0)) * Math.sqrt((1.0 / s1));
			pmB = Math.sqrt(s3 / (n - 2.0)) * Math.sqrt((1.0 / n) + ((meanX * meanX) / s1));

		} else
			pmB = pmM = -1.0;

		switch (whichData)
		{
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
