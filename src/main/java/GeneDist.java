import genelib.Distances;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import mylib.CalcRunner;
import mylib.MyFuns;
import mylib.NumInputBox;
import mylib.NumOutputBox;
import mylib.ProgressBar;

/**
 * Applet that reads population, locus and allele data from input boxes and prints the selected
 * genetic distance matrices between populations.
 */
public class GeneDist extends Applet implements Runnable {
	NumInputBox NIBnumPop;
	NumInputBox NIBnumLoci;
	NumInputBox NIBnumAlleles;
	NumInputBox NIBalleleRepSize;
	NumInputBox NIBalleleLengths;
	NumInputBox NIBalleleFreqs;

	NumOutputBox NOBoutput;

	Checkbox cbAlleleState;
	Checkbox cbDistDs, cbDistDm, cbDistDa, cbDistDsw, cbDistDmu, cbDistRst; // distance
																			// measures
																			// to
																			// calculate

	Checkbox cbLowerTriangle;

	Button buClearInputs;
	CalcRunner buCalculate;

	public String getAppletInfo() {
		return "Name: GeneDist\r\n"
				+ "Author: Jordan Example - jordan@mail.example\r\n"
				+ "Compute measures of genetic distance.\r\n";
	}

	/**
	 * Handles only the Clear Inputs button. Every other event returns false, so it is not consumed
	 * here.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			if (evt.target == buClearInputs) {
				NIBnumPop.setText("");
				NIBnumLoci.setText("");
				NIBalleleRepSize.setText("");
				NIBnumAlleles.setText("");
				NIBalleleLengths.setText("");
				NIBalleleFreqs.setText("");
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Reads all inputs, then computes and formats each selected distance matrix in turn, with its
	 * own progress bars.
	 */
	public void run() throws RuntimeException {
		String out = "";
		int numLoci;					// number of loci
		Distances.cacheOn();
		// Clears any previous output before the new inputs are read.
		NOBoutput.setText(out);

		int numPop;						// number of populations

		// first get inputs

		int repSizes[]; // sizes of repeated units in alleles at each locus
		double freqs[][][]; // freqs[pop][loc][allele] = frequency of 'allele' at
							// 'loc' in 'pop'
		double alleleLengths[][]; // state (size in bp) of each allele at the
									// locus.

		try {
			// there is always at least one population
			numPop = NIBnumPop.posIntValue();

			numLoci = NIBnumLoci.posIntValue();

			// get repeat unit size for each locus
			repSizes = new int[numLoci];

			try {
				// assume each locus has a different repeat length
				NIBalleleRepSize.getNumValues(repSizes);
			} catch (Exception e) {
				// assume that the first repeat length is applicable to all
				// loci, and hence get the value from the box only once.
				repSizes[0] = NIBalleleRepSize.posIntValue();
				// In the fallback only the first value is read from the box. Entries still zero
				// take that value, and any nonzero entry already in the array is kept.
				for (int i = 1; i < numLoci; i++) {
					if (repSizes[i] == 0)
						repSizes[i] = repSizes[0];
				}
			}
			
			// each locus may have a different number of alleles
			int numAlleles[] = new int[numLoci];
			NIBnumAlleles.getNumValues(numAlleles);

			// get freqs as a single sequence
			double flatFreqs[] = new double[numPop * (int) MyFuns.Sum(numAlleles)]; // numAlleles
																			// at
																			// each
																			// locus
																			// in
																			// each
																			// population
			// dim 1 of freqs is population, 2 is locus, 3 is allele
			NIBalleleFreqs.getNumValues(flatFreqs);

			// now copy the frequencies from the flat array to the 3-d one
			freqs = new double[numPop][numLoci][];

			MyFuns.AllocVectors(freqs, numAlleles);
			int k = 0;
			// The flat list is ordered locus first, then population, then allele, matching the
			// input prompt "P1L1A1 P1L1A2 ... P2L1A1 ... P1L2A1". For 2 populations and loci with
			// 3 and 2 alleles, flatFreqs holds 2*(3+2)=10 values. Locus 0 uses k=0..5 (pop 0 at
			// 0..2, pop 1 at 3..5) and locus 1 uses k=6..9.
			for (int i = 0; i < numLoci; i++) {
				// for each locus
				for (int j = 0; j < numPop; j++) {
					// for each population
					for (int l = 0; l < numAlleles[i]; l++, k++)
						// copy the allele frequency
						freqs[j][i][l] = flatFreqs[k];
				}
			}
			// The flat copy is no longer needed once freqs is filled. Dropping it lets the memory
			// go before the distance loops.
			flatFreqs = null;

			// allocate and fill in a block for allele lengths - one array per
			// locus; vectors will still be allocated jaggedly
			alleleLengths = new double[numLoci][];
			// Allele lengths are read only when a length-based measure (Rst, Dsw or Dmu) is
			// selected. Otherwise the rows of alleleLengths stay null, so those three measures
			// must stay gated by the same checkboxes.
			if (cbDistDsw.getState() || cbDistDmu.getState()
					|| cbDistRst.getState())
				NIBalleleLengths.getNumValues(alleleLengths, numAlleles);

		} catch (Exception e) {
			// Any failure while reading inputs ends the run before any distance is computed. The
			// exception text is left in the output box as the only explanation.
			NOBoutput.setText(e.getMessage());
			throw new RuntimeException(""); // tell the caller to light warning
											// indicator
		}

		// prepare for formatting the output triangular/rectangular matrix
		boolean lowerTriangle = cbLowerTriangle.getState();

		// now start calculating...
		double dist[][]; // scratch variables for distances

		// Rst is computed before NormalizeVectors, so it receives the values exactly as entered,
		// whether counts or frequencies. Every measure after the normalization sees rescaled
		// frequencies instead, so moving this block below it changes Rst's input.
		if (cbDistRst.getState()) {
			ProgressBar pb = new ProgressBar(this, "Computing Rst:  ");
			// One progress step per unordered pair, n(n-1)/2, e.g. 4 populations give 6 pairs.
			// Only j > i is computed, and each value is mirrored into dist[j][i], so the matrix is
			// symmetric.
			pb.SetTotalCount(numPop * (numPop - 1) / 2);
			dist = new double[numPop][numPop];
			for (int i = 0; i < numPop; i++) {
				dist[i][i] = 0.0D; // distances from a pop to itself is 0
				for (int j = i + 1; j < numPop; j++) {
					dist[i][j] = Distances.Pop2PopDistRst(freqs[i], freqs[j], alleleLengths, repSizes);
					dist[j][i] = dist[i][j];
					pb.ShowProgress();
				};
			};
			pb.finalize();
			out += "\nRst - Slatkin (1995)\n====================\n";
			pb = new ProgressBar(this, "Formatting output:  ");
			// Formatting reports one progress step per matrix row, hence numPop.
			pb.SetTotalCount(numPop);
			out += MyFuns.MatrixToString(dist, 9, 4, NOBoutput.getDelim(), NOBoutput.getEOL(), pb,
					lowerTriangle);
			// Each matrix is dropped once formatted, so only one numPop x numPop matrix is held at
			// a time.
			dist = null;
			pb.finalize();
		};

		// nearly all of the standard genetic distance meaures use the nunPop x
		// numLoci x maxAlleles array
		// organization..
		MyFuns.NormalizeVectors(freqs);

		if (cbDistDs.getState()) {
			ProgressBar pb = new ProgressBar(this, "Computing Ds:  ");
			pb.SetTotalCount(numPop * (numPop - 1) / 2);
			dist = new double[numPop][numPop];
			for (int i = 0; i < numPop; i++) {
				dist[i][i] = 0.0D; // distances from a pop to itself is 0
				for (int j = i + 1; j < numPop; j++) {
					dist[i][j] = Distances.Pop2PopDistDs(freqs[i], freqs[j]);
					dist[j][i] = dist[i][j];
					pb.ShowProgress();
				};
			};
			pb = null;
			out += "\nDs - Nei (1972) standard\n========================\n";
			pb = new ProgressBar(this, "Formatting output:  ");
			pb.SetTotalCount(numPop);
			out += MyFuns.MatrixToString(dist, 9, 4, NOBoutput.getDelim(), NOBoutput.getEOL(), pb,
					lowerTriangle);
			dist = null;
			pb.finalize();
		};

		if (cbDistDm.getState()) {
			ProgressBar pb = new ProgressBar(this, "Computing Dm:  ");
			pb.SetTotalCount(numPop * (numPop - 1) / 2);
			dist = new double[numPop][numPop];
			for (int i = 0; i < numPop; i++) {
				dist[i][i] = 0.0D; // distances from a pop to itself is 0
				for (int j = i + 1; j < numPop; j++) {
					dist[i][j] = Distances.Pop2PopDistDm(freqs[i], freqs[j]);
					dist[j][i] = dist[i][j];
					pb.ShowProgress();
				};
			};
			pb = null;
			out += "\nDm - Nei (1973) minimum\n=======================\n";
			pb = new ProgressBar(this, "Formatting output:  ");
			pb.SetTotalCount(numPop);
			out += MyFuns.MatrixToString(dist, 9, 4, NOBoutput.getDelim(), NOBoutput.getEOL(), pb,
					lowerTriangle);
			dist = null;
			pb.finalize();
		};

		if (cbDistDa.getState()) {
			ProgressBar pb = new ProgressBar(this, "Computing Da:  ");
			pb.SetTotalCount(numPop * (numPop - 1) / 2);
			dist = new double[numPop][numPop];
			for (int i = 0; i < numPop; i++) {
				dist[i][i] = 0.0D; // distances from a pop to itself is 0
				for (int j = i + 1; j < numPop; j++) {
					dist[i][j] = Distances.Pop2PopDistDa(freqs[i], freqs[j]);
					dist[j][i] = dist[i][j];
					pb.ShowProgress();
				};
			};
			pb = null;
			out += "\nDa - Nei (1983) 'improved'\n==========================\n";
			pb = new ProgressBar(this, "Formatting output:  ");
			pb.SetTotalCount(numPop);
			out += MyFuns.MatrixToString(dist, 9, 4, NOBoutput.getDelim(), NOBoutput.getEOL(), pb,
					lowerTriangle);
			dist = null;
			pb.finalize();
		};

		if (cbDistDsw.getState()) {
			ProgressBar pb = new ProgressBar(this, "Computing Dsw:  ");
			pb.SetTotalCount(numPop * (numPop - 1) / 2);
			dist = new double[numPop][numPop];
			for (int i = 0; i < numPop; i++) {
				dist[i][i] = 0.0D; // distances from a pop to itself is 0
				for (int j = i + 1; j < numPop; j++) {
					dist[i][j] = Distances.Pop2PopDistDsw(freqs[i], freqs[j], alleleLengths, repSizes);
					dist[j][i] = dist[i][j];
					pb.ShowProgress();
				};
			};
			pb = null;
			out += "\nDsw - Shriver et al (1995)\n==========================\n";
			pb = new ProgressBar(this, "Formatting output:  ");
			pb.SetTotalCount(numPop);
			out += MyFuns.MatrixToString(dist, 9, 4, NOBoutput.getDelim(), NOBoutput.getEOL(), pb,
					lowerTriangle);
			dist = null;
			pb.finalize();
		};

		if (cbDistDmu.getState()) {
			ProgressBar pb = new ProgressBar(this, "Computing Dmu:  ");
			pb.SetTotalCount(numPop * (numPop - 1) / 2);
			dist = new double[numPop][numPop];
			for (int i = 0; i < numPop; i++) {
				dist[i][i] = 0.0D; // distances from a pop to itself is 0
				for (int j = i + 1; j < numPop; j++) {
					dist[i][j] = Distances.Pop2PopDistDmu(freqs[i], freqs[j], alleleLengths, repSizes);
					dist[j][i] = dist[i][j];
					pb.ShowProgress();
				};
			};
			pb = null;
			out += "\nDmu - Goldstein et al (1995) (delta-mu)^2\n=========================================\n";
			pb = new ProgressBar(this, "Formatting output:  ");
			pb.SetTotalCount(numPop);
			out += MyFuns.MatrixToString(dist, 9, 4, NOBoutput.getDelim(), NOBoutput.getEOL(), pb,
					lowerTriangle);
			dist = null;
			pb.finalize();
		};
		// Results from all selected measures are accumulated in out and shown together only here.
		NOBoutput.setText(out);
	} // end run() method

	/**
	 * Describes five applet parameters as name, type and description.
	 */
	public String[][] getParameterInfo() {
		String[][] paramInfo = new String[5][];

		paramInfo[0] = new String[] { "numPop", "integer", "number of populations" };
		paramInfo[1] = new String[] { "numLoci", "integer", "number of loci" };
		paramInfo[2] = new String[] { "numAlleles", "list of integers separated by spaces and/or commas", "number of alleles for each locus" };
		paramInfo[3] = new String[] { "alleleSizes", "list of integers separated by spaces and/or commas", "size/state of each allele" };
		paramInfo[4] = new String[] { "alleleFreqs", "list of integers or reals separated by spaces and/or commas", "count or frequency of each allele in each population at each locus" };

		return paramInfo;
	}
	/**
	 * Copies applet parameters into the input boxes when present; a missing parameter leaves its
	 * box unchanged. For list-valued parameters, commas are turned into newlines so each value
	 * sits on its own line.
	 */
	public void init() {
		String param;

		param = getParameter("numPop");
		if (param != null)
			NIBnumPop.setText(param);

		param = getParameter("numLoci");
		if (param != null)
			NIBnumLoci.setText(param);

		param = getParameter("alleleRepSize");
		if (param != null)
			NIBalleleRepSize.setText(param.replace(',', '\n'));

		param = getParameter("numAlleles");
		if (param != null)
			NIBnumAlleles.setText(param.replace(',', '\n'));

		param = getParameter("alleleSizes");
		if (param != null)
			NIBalleleLengths.setText(param.replace(',', '\n'));

		param = getParameter("alleleFreqs");
		if (param != null)
			NIBalleleFreqs.setText(param.replace(',', '\n'));
	}
	/**
	 * row tracks the next free grid row. The increments after each box keep the boxes from
	 * overlapping, so changing a box's height needs the following increments adjusted.
	 */
	public GeneDist() {
		setLayout(new GridBagLayout());

		int row = 0;

		NIBnumPop = new NumInputBox(this,			// create a numeric input box									
				"Number of Populations", "How many populations are there?", // title
																			// and
																			// description
				0, 0, row, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHWEST);

		NIBnumLoci = new NumInputBox(this,			// create a numeric input box
				"Number of Loci", "How many loci are you examining?", // title
																		// and
																		// description
				0, 1, row, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHWEST);

		row+=2;

		NIBalleleRepSize = new NumInputBox(this,			// create a numeric input box
				"Size(s) of units repeated in alleles (in bp)", "Enter a single number for all loci, or one number per locus.", // title
																				// and
																				// description
				1, 0, row, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHWEST);

		row+=2;
		NIBnumAlleles = new NumInputBox(this,			// create a numeric input box
				"Number of Alleles", "For each locus, how many alleles are there?", // title
																					// and
																					// description
				1, 0, row, 1, 1, GridBagConstraints.BOTH,
				GridBagConstraints.NORTHWEST);

		row+=2;
		NIBalleleLengths = new NumInputBox(this,							// create a
																			// numeric
																			// input box
				"Allele State (# of bp)", "Enter in this order:  L1A1 L1A2 ... L2A1 L2A2 ...", // title
																										// and
																										// description
				2, 0, row, 4, 1, GridBagConstraints.BOTH,
				GridBagConstraints.WEST);

		row+=5;
		NIBalleleFreqs = new NumInputBox(this,			// create a numeric
														// counts/frequency table
				"Allele Frequencies or Counts", "Enter in this order:  P1L1A1 P1L1A2 ... P2L1A1 P2L1A2... P1L2A1 P1L2A2...", // title
																							// and
																							// description
				3, 0, row, 4, 1, GridBagConstraints.BOTH,
				GridBagConstraints.WEST);

		cbDistRst = new Checkbox(
				"Calculate Rst - Slatkin (1995) NEEDS TO BE VERIFIED!!!", null, true);
		// The checkbox rows start five rows below the frequency box; row is advanced inside the
		// call.
		MyFuns.constrain(this, cbDistRst, 0, row += 5, 2, 1);
	
		cbDistDs = new Checkbox(
		"Calculate Ds - Nei (1972) standard (see note below)", null, true);
		MyFuns.constrain(this, cbDistDs, 0, ++row, 2, 1);

		cbDistDm = new Checkbox("Calculate Dm - Nei (1973) minimum", null,
				true);
		MyFuns.constrain(this, cbDistDm, 0, ++row, 2, 1);

		cbDistDa = new Checkbox("Calculate Da - Nei (1983) 'improved'", null,
				true);
		MyFuns.constrain(this, cbDistDa, 0, ++row, 2, 1);

		cbDistDsw = new Checkbox("Calculate Dsw - Shriver et al (1995)", null,
				true);
		MyFuns.constrain(this, cbDistDsw, 0, ++row, 2, 1);

		cbDistDmu = new Checkbox(
				"Calculate Dmu - Goldstein et al (1995) (delta-mu)^2", null,
				true);
		MyFuns.constrain(this, cbDistDmu, 0, ++row, 2, 1);

		buClearInputs = new Button("Clear Inputs");

		MyFuns.constrain(this, buClearInputs, 0, ++row, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 1.0, 1.0, 1, 1, 1, 1);

		buCalculate = new CalcRunner(this, this, "Calculate!", "Cancel!");
		// Calculate shares the row of Clear Inputs, in column 1.
		MyFuns.constrain(this, buCalculate, 1, row, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 1.0, 1.0, 1, 1, 1, 1);

		cbLowerTriangle = new Checkbox(
				"Only show lower triangle - makes smaller output", null, false);
		MyFuns.constrain(this, cbLowerTriangle, 0, ++row, 2, 1, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 1.0, 1.0, 1, 1, 1, 1);

		NOBoutput = new NumOutputBox(this, // create an output box
				"Output", "Use copy/paste to move the results into other programs.", 2, 0,
				++row, 4, 1, GridBagConstraints.BOTH,
				GridBagConstraints.WEST, 10.0, 10.0,
				1, 1, 1, 1);

	} // end constructor GeneDist
} // end class GeneDist
