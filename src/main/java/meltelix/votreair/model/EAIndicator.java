/*
 * Immutable holder for one indicator reading: a colour code string, an index value and a
 * concentration, each set once by the constructor.
 */
package meltelix.votreair.model;

public final class EAIndicator {

	private final String colorCode;
	private final int value;
	private final int concentration;
	
	/**
	 * ParserService passes "" for a missing colour and -1 for a missing index or concentration.
	 */
	public EAIndicator(final String pColorCode, final int pValue, final int pConcentration) {
		colorCode = pColorCode;
		value = pValue;
		concentration = pConcentration;
	}

	public String getColorCode() {
		return colorCode;
	}

	public int getValue() {
		return value;
	}

	public int getConcentration() {
		return concentration;
	}

	@Override
	public String toString() {
		return "EAIndicator [colorCode=" + colorCode + ", value=" + value + ", concentration=" + concentration + "]";
	}
}
