/*
 * SpecialUserData extended with the prizes, the top standings and the current user's own standing.
 */
package com.sytezo.api;

import java.util.List;

public class ContestUserData extends SpecialUserData {
    public List<ContestPrize> prizes;

    public List<ContestProgressData> topProgress;

    public ContestProgressData userProgress;
}
