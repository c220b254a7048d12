package jibe.common.data.dto;

import java.util.BitSet;

/**
 * Class to show BitSet.
 */
public final class CommunityBitMap {

    /**
     * @serial BitSet instance for Communities
     */
    private BitSet communityBitSet = new BitSet(16);

    /**
     * Default constructor.
     */
    public CommunityBitMap() {
    }

    /**
     * 
     * @param communityIds Array of communityIds
     */
    public final void setCommunities(int[] communityIds) {
        // A null array throws NullPointerException and a negative id throws
        // IndexOutOfBoundsException. Repeated ids set the same bit again and change nothing.
        for (int i = 0; i < communityIds.length; i++) {
            int value = communityIds[i];
            communityBitSet.set(value, true);
        }
    }

    /**
     * 
     * @return comunitiesBitSet
     */
    public final BitSet getCommunityBitSet() {
        return communityBitSet;
    }

    /**
     * 
     * @param commnityDto Object representing community details
     */
    public final void setCommunityDto(CommunityDto commnityDto) {

        // Throws NullPointerException if commnityDto is null.
        communityBitSet.set(commnityDto.getId());
    }

    /**
     * 
     * @param communityId Unique id of community
     */
    public final void setCommunityById(int communityId) {
        communityBitSet.set(communityId);
    }

    /**
     * Method to create a BitSet from a string of '0' and '1' characters.
     * @param value binary string
     * @return BitSet
     */
    public static BitSet create(String value) {
        BitSet bitSet = new BitSet();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // The first character goes to the highest index and the last to index 1, so bit 0 is
            // never set. "101" sets bits 3 and 1.
            bitSet.set(value.length() - i, c == '1' ? true : false);
        }
        return bitSet;
    }

    /**
     * Method to read a BitSet as a binary number.
     * @param bitSet BitSet to convert
     * @return int
     */
    public static int intValue(BitSet bitSet) {
        StringBuffer s = new StringBuffer("");
        for (int i = 0; i < bitSet.length(); i++) {
            // Reads from index length() down to 1, the same numbering create uses. Bits {1, 3}
            // give length() 4, read as "0101".
            s.append(bitSet.get((bitSet.length() - i)) ? "1" : "0");
        }
        // An empty BitSet yields an empty string, read as 0. More than 31 significant digits
        // overflow int and make parseInt throw NumberFormatException.
        return s.length() == 0 ? 0 : Integer.parseInt(s.toString(), 2);
    }
}
