/**
 * Key mapper for Motorola handsets.
 */
public final class MotorolaKeyMapper extends KeyMapper {

	/**
	 * Remaps Motorola codes onto the base set, for example -5 to -4, -6 to -2 and -2 to -3;
	 * unlisted codes go to the base translateKey.
	 */
	public final int translateKey(int keyCode) {
		switch (keyCode) {
			case -21:
			case -11:
			case 21:
				return -6;
			case -20:
			case -10:
				return -5;
			case -22:
			case 22:
				return -7;
			case -5:
				return -4;
			case -6:
				return -2;
			case -2:
				return -3;
			case -1:
				return -1;
		}
		return super.translateKey(keyCode);
	}
}
