/*
 * Declares only public static final data and no methods: int constants named INDEX_ plus one or
 * two characters, and int arrays named ATTRS_ plus one or two characters. Every value is fixed
 * when the class initializes and is read directly by whatever code names it. An INDEX_ value is a
 * zero-based position that means something only against the array it is used with, and it must be
 * below that array's length. Within the arrays the entries rise from first to last, with ids near
 * 16.8 million ahead of ids near 2.13 billion where both occur. Because the two kinds line up only
 * by position, changing an array's order or length changes what every matching position reads.
 */
package app.resources;

/**
 * Attribute index constants and attribute id arrays used when reading styled attributes.
 */
public final class ResourceIds {
    /**
     * From this constant at 3 through INDEX_X at 26, the names made of a single capital letter
     * rise by exactly one per letter: 24 values with no gap. Each is a position rather than a
     * label. Inserting or removing an entry in the array they are used with means shifting every
     * later constant in the run by the same amount. Changing one value alone leaves its neighbours
     * reading the wrong slots.
     */
    public static final int INDEX_A = 3;
    public static final int INDEX_A1 = 2;
    public static final int INDEX_A2 = 5;
    /**
     * The capitals ending in 3 start here at 1 and climb with the letter up to INDEX_I3 at 10.
     * They then restart at 0 for INDEX_M3, INDEX_P3, INDEX_T3 and INDEX_X3, each of which begins
     * its own short run. Names that sit next to each other in source order can therefore belong to
     * different runs.
     */
    public static final int INDEX_A3 = 1;
    public static final int INDEX_A4 = 7;
    public static final int INDEX_A5 = 8;
    public static final int INDEX_A6 = 21;
    public static final int INDEX_A7 = 29;
    public static final int INDEX_B = 4;
    public static final int INDEX_B2 = 6;
    public static final int INDEX_B3 = 2;
    public static final int INDEX_B4 = 8;
    public static final int INDEX_B5 = 9;
    public static final int INDEX_B6 = 22;
    public static final int INDEX_B7 = 30;
    public static final int INDEX_C = 5;
    public static final int INDEX_C3 = 3;
    public static final int INDEX_C4 = 9;
    public static final int INDEX_C6 = 23;
    public static final int INDEX_C7 = 31;
    public static final int INDEX_D = 6;
    /**
     * Many constants hold 0, among them this one, INDEX_E0, INDEX_H6 and INDEX_M3. Equal values do
     * not make them interchangeable, because 0 is just the first slot of whichever array each is
     * used with. The same id can also sit at different slots in different arrays: 2130969000 is
     * slot 12 of ATTRS_a, slot 3 of ATTRS_k and slot 0 of ATTRS_N1.
     */
    public static final int INDEX_D2 = 0;
    public static final int INDEX_D3 = 4;
    public static final int INDEX_D4 = 10;
    public static final int INDEX_D6 = 24;
    public static final int INDEX_D7 = 32;
    public static final int INDEX_E = 7;
    public static final int INDEX_E0 = 0;
    public static final int INDEX_E2 = 1;
    /**
     * INDEX_D3 is 4 and this is 6, so no capital name ending in 3 holds 5. The value is a
     * position, not a counter. Renumbering to close the gap would move this constant and the rest
     * of its run (INDEX_F3 at 7 through INDEX_I3 at 10) onto different slots.
     */
    public static final int INDEX_E3 = 6;
    public static final int INDEX_E4 = 11;
    public static final int INDEX_E5 = 2;
    public static final int INDEX_E6 = 25;
    public static final int INDEX_E7 = 33;
    public static final int INDEX_F = 8;
    public static final int INDEX_F0 = 1;
    public static final int INDEX_F2 = 2;
    public static final int INDEX_F3 = 7;
    public static final int INDEX_F4 = 12;
    public static final int INDEX_F5 = 3;
    public static final int INDEX_F6 = 26;
    public static final int INDEX_F7 = 34;
    public static final int INDEX_G = 9;
    /**
     * INDEX_F0 is 1 and this is 3, so the run of capitals ending in 0 jumps over 2. INDEX_G2 also
     * holds 3. Two names with one value read the same entry only when both are used on the same
     * array.
     */
    public static final int INDEX_G0 = 3;
    public static final int INDEX_G2 = 3;
    public static final int INDEX_G3 = 8;
    public static final int INDEX_G4 = 13;
    public static final int INDEX_G5 = 4;
    public static final int INDEX_G7 = 35;
    public static final int INDEX_H = 10;
    public static final int INDEX_H0 = 4;
    public static final int INDEX_H2 = 4;
    public static final int INDEX_H3 = 9;
    public static final int INDEX_H4 = 14;
    public static final int INDEX_H5 = 5;
    /**
     * The capitals ending in 6 run from 21 to 26 for INDEX_A6 through INDEX_F6, then restart at 0
     * here. Later INDEX_V6 and INDEX_X6 restart at 0 again. The letter order of the names says
     * nothing about the order of the values, so compare the numbers, not the names, when checking
     * which slot two constants read.
     */
    public static final int INDEX_H6 = 0;
    public static final int INDEX_H7 = 36;
    public static final int INDEX_I = 11;
    public static final int INDEX_I0 = 5;
    public static final int INDEX_I2 = 5;
    public static final int INDEX_I3 = 10;
    public static final int INDEX_I4 = 15;
    public static final int INDEX_I5 = 6;
    public static final int INDEX_I6 = 1;
    public static final int INDEX_I7 = 37;
    public static final int INDEX_J = 12;
    public static final int INDEX_J0 = 6;
    public static final int INDEX_J2 = 6;
    public static final int INDEX_J4 = 16;
    public static final int INDEX_J6 = 2;
    public static final int INDEX_J7 = 38;
    public static final int INDEX_K = 13;
    public static final int INDEX_K0 = 7;
    public static final int INDEX_K2 = 7;
    public static final int INDEX_K4 = 17;
    public static final int INDEX_K6 = 3;
    public static final int INDEX_K7 = 39;
    public static final int INDEX_L = 14;
    public static final int INDEX_L0 = 8;
    public static final int INDEX_L2 = 8;
    public static final int INDEX_L4 = 18;
    public static final int INDEX_L6 = 4;
    public static final int INDEX_L7 = 40;
    public static final int INDEX_M = 15;
    public static final int INDEX_M0 = 9;
    public static final int INDEX_M2 = 9;
    public static final int INDEX_M3 = 0;
    public static final int INDEX_M4 = 19;
    public static final int INDEX_M5 = 0;
    public static final int INDEX_M6 = 5;
    public static final int INDEX_M7 = 41;
    public static final int INDEX_N = 16;
    public static final int INDEX_N0 = 10;
    public static final int INDEX_N2 = 10;
    public static final int INDEX_N3 = 1;
    public static final int INDEX_N4 = 20;
    public static final int INDEX_N5 = 1;
    public static final int INDEX_N6 = 6;
    public static final int INDEX_N7 = 42;
    public static final int INDEX_O = 17;
    public static final int INDEX_O0 = 11;
    public static final int INDEX_O2 = 11;
    public static final int INDEX_O4 = 21;
    public static final int INDEX_O5 = 2;
    public static final int INDEX_O6 = 7;
    public static final int INDEX_O7 = 43;
    public static final int INDEX_P = 18;
    public static final int INDEX_P0 = 12;
    public static final int INDEX_P2 = 12;
    public static final int INDEX_P3 = 0;
    public static final int INDEX_P4 = 22;
    public static final int INDEX_P5 = 3;
    public static final int INDEX_P6 = 8;
    public static final int INDEX_P7 = 44;
    public static final int INDEX_Q = 19;
    public static final int INDEX_Q0 = 13;
    public static final int INDEX_Q1 = 0;
    public static final int INDEX_Q2 = 13;
    public static final int INDEX_Q3 = 1;
    public static final int INDEX_Q4 = 23;
    public static final int INDEX_Q5 = 4;
    public static final int INDEX_Q6 = 9;
    public static final int INDEX_Q7 = 45;
    public static final int INDEX_R = 20;
    public static final int INDEX_R0 = 14;
    public static final int INDEX_R1 = 1;
    public static final int INDEX_R2 = 14;
    public static final int INDEX_R4 = 24;
    public static final int INDEX_R5 = 5;
    public static final int INDEX_R6 = 10;
    public static final int INDEX_R7 = 46;
    public static final int INDEX_S = 21;
    public static final int INDEX_S0 = 15;
    public static final int INDEX_S2 = 15;
    public static final int INDEX_S4 = 25;
    public static final int INDEX_S5 = 6;
    /**
     * INDEX_R6 is 10, this is 12 and INDEX_T6 is 14, so no capital name ending in 6 holds 11 or
     * 13. Lower-case names with the same digit, INDEX_q6 at 11 and INDEX_s6 at 13, do hold those
     * numbers.
     */
    public static final int INDEX_S6 = 12;
    public static final int INDEX_S7 = 47;
    public static final int INDEX_T = 22;
    public static final int INDEX_T0 = 16;
    public static final int INDEX_T2 = 16;
    public static final int INDEX_T3 = 0;
    public static final int INDEX_T4 = 26;
    public static final int INDEX_T5 = 7;
    public static final int INDEX_T6 = 14;
    public static final int INDEX_T7 = 48;
    public static final int INDEX_U = 23;
    public static final int INDEX_U0 = 17;
    public static final int INDEX_U1 = 0;
    /**
     * INDEX_T2 is 16 and this is 19, so no name in this run holds 17 or 18. INDEX_V2 and INDEX_W2
     * then continue one step at a time at 20 and 21.
     */
    public static final int INDEX_U2 = 19;
    public static final int INDEX_U3 = 1;
    public static final int INDEX_U4 = 27;
    public static final int INDEX_U5 = 8;
    public static final int INDEX_U7 = 49;
    public static final int INDEX_V = 24;
    public static final int INDEX_V0 = 18;
    public static final int INDEX_V2 = 20;
    public static final int INDEX_V3 = 2;
    public static final int INDEX_V4 = 28;
    public static final int INDEX_V5 = 9;
    public static final int INDEX_V6 = 0;
    public static final int INDEX_V7 = 50;
    public static final int INDEX_W = 25;
    public static final int INDEX_W0 = 19;
    public static final int INDEX_W2 = 21;
    /**
     * INDEX_V4 is 28 and this is 31, so the capitals ending in 4 skip 29 and 30. INDEX_X4 at 32
     * through INDEX_Z4 at 34 resume counting by one from here.
     */
    public static final int INDEX_W4 = 31;
    public static final int INDEX_W7 = 51;
    public static final int INDEX_X = 26;
    public static final int INDEX_X0 = 20;
    public static final int INDEX_X3 = 0;
    public static final int INDEX_X4 = 32;
    public static final int INDEX_X6 = 0;
    public static final int INDEX_X7 = 52;
    public static final int INDEX_Y0 = 21;
    public static final int INDEX_Y2 = 0;
    public static final int INDEX_Y3 = 1;
    public static final int INDEX_Y4 = 33;
    public static final int INDEX_Y6 = 1;
    public static final int INDEX_Y7 = 53;
    public static final int INDEX_Z0 = 22;
    public static final int INDEX_Z1 = 0;
    public static final int INDEX_Z2 = 1;
    public static final int INDEX_Z3 = 2;
    public static final int INDEX_Z4 = 34;
    public static final int INDEX_Z6 = 2;
    public static final int INDEX_Z7 = 54;
    /**
     * INDEX_Z0 is 22 and this is 23. The lower-case names ending in 1 carry on the count that the
     * capitals ending in 0 began at INDEX_E0, reaching INDEX_o1 at 37 before the step past 38.
     */
    public static final int INDEX_a1 = 23;
    public static final int INDEX_a2 = 1;
    public static final int INDEX_a3 = 2;
    /**
     * The neighbouring names sharing this letter hold small values (INDEX_a3 at 2, INDEX_a7 at 3),
     * while this holds 35, one above INDEX_Z4 at 34. Neither the letter nor the digit of a name
     * fixes which run its value continues.
     */
    public static final int INDEX_a5 = 35;
    public static final int INDEX_a7 = 3;
    /**
     * INDEX_Z7 is 54 and this is 55. The lower-case names ending in 8 continue the count that the
     * capitals ending in 7 started at 29 with INDEX_A7. Together they cover 43 names up to
     * INDEX_q8 at 73, with one break between INDEX_g8 and INDEX_h8.
     */
    public static final int INDEX_a8 = 55;
    public static final int INDEX_b1 = 24;
    public static final int INDEX_b2 = 2;
    public static final int INDEX_b3 = 3;
    public static final int INDEX_b7 = 4;
    public static final int INDEX_b8 = 56;
    /**
     * The lower-case names ending in 0 begin here at 0 and climb with the letter to INDEX_x0 at
     * 21. The same numbers therefore appear under both cases: 0 under INDEX_E0 and here, and 1
     * under INDEX_F0 and INDEX_d0.
     */
    public static final int INDEX_c0 = 0;
    public static final int INDEX_c1 = 25;
    public static final int INDEX_c4 = 0;
    public static final int INDEX_c7 = 5;
    public static final int INDEX_c8 = 57;
    public static final int INDEX_d0 = 1;
    public static final int INDEX_d1 = 26;
    public static final int INDEX_d3 = 1;
    public static final int INDEX_d4 = 1;
    public static final int INDEX_d7 = 6;
    public static final int INDEX_d8 = 58;
    public static final int INDEX_e0 = 2;
    public static final int INDEX_e1 = 27;
    public static final int INDEX_e3 = 2;
    public static final int INDEX_e4 = 2;
    public static final int INDEX_e7 = 7;
    public static final int INDEX_e8 = 59;
    public static final int INDEX_f0 = 3;
    public static final int INDEX_f1 = 28;
    public static final int INDEX_f3 = 3;
    public static final int INDEX_f4 = 3;
    public static final int INDEX_f6 = 0;
    public static final int INDEX_f7 = 8;
    public static final int INDEX_f8 = 60;
    public static final int INDEX_g0 = 4;
    public static final int INDEX_g1 = 29;
    public static final int INDEX_g3 = 4;
    public static final int INDEX_g4 = 4;
    public static final int INDEX_g6 = 1;
    public static final int INDEX_g7 = 9;
    public static final int INDEX_g8 = 61;
    public static final int INDEX_h0 = 5;
    public static final int INDEX_h1 = 30;
    public static final int INDEX_h3 = 5;
    public static final int INDEX_h5 = 0;
    public static final int INDEX_h6 = 2;
    public static final int INDEX_h7 = 10;
    /**
     * INDEX_g8 is 61 and this is 64, so no name ending in 8 holds 62 or 63. Counting by one
     * resumes from here up to INDEX_q8 at 73.
     */
    public static final int INDEX_h8 = 64;
    public static final int INDEX_i0 = 6;
    public static final int INDEX_i1 = 31;
    /**
     * INDEX_h3 is 5 and this is 7, so the lower-case names ending in 3 skip 6 in this run.
     * INDEX_t3 further down does hold 6, in a second run that restarts at 0 with INDEX_n3.
     */
    public static final int INDEX_i3 = 7;
    public static final int INDEX_i6 = 3;
    public static final int INDEX_i7 = 11;
    public static final int INDEX_i8 = 65;
    public static final int INDEX_j0 = 7;
    public static final int INDEX_j1 = 32;
    public static final int INDEX_j3 = 8;
    public static final int INDEX_j6 = 4;
    public static final int INDEX_j7 = 12;
    public static final int INDEX_j8 = 66;
    public static final int INDEX_k0 = 8;
    public static final int INDEX_k1 = 33;
    public static final int INDEX_k3 = 9;
    public static final int INDEX_k6 = 5;
    public static final int INDEX_k7 = 13;
    public static final int INDEX_k8 = 67;
    public static final int INDEX_l0 = 9;
    public static final int INDEX_l1 = 34;
    public static final int INDEX_l3 = 10;
    public static final int INDEX_l6 = 6;
    public static final int INDEX_l7 = 14;
    public static final int INDEX_l8 = 68;
    public static final int INDEX_m0 = 10;
    public static final int INDEX_m1 = 35;
    public static final int INDEX_m5 = 0;
    public static final int INDEX_m6 = 7;
    public static final int INDEX_m7 = 15;
    public static final int INDEX_m8 = 69;
    /**
     * INDEX_n, INDEX_o and INDEX_p take 0, 1 and 2, and INDEX_x, INDEX_y and INDEX_z repeat those
     * same three values. A value of 1 or 2 is out of range for a one-entry array such as ATTRS_b,
     * where only 0 is a valid subscript.
     */
    public static final int INDEX_n = 0;
    public static final int INDEX_n0 = 11;
    public static final int INDEX_n1 = 36;
    public static final int INDEX_n3 = 0;
    public static final int INDEX_n6 = 8;
    public static final int INDEX_n7 = 16;
    public static final int INDEX_n8 = 70;
    public static final int INDEX_o = 1;
    public static final int INDEX_o0 = 12;
    public static final int INDEX_o1 = 37;
    public static final int INDEX_o3 = 1;
    public static final int INDEX_o5 = 0;
    public static final int INDEX_o6 = 9;
    public static final int INDEX_o7 = 17;
    public static final int INDEX_o8 = 71;
    public static final int INDEX_p = 2;
    public static final int INDEX_p0 = 13;
    /**
     * INDEX_o1 is 37 and this is 39, so no name in this run holds 38. INDEX_q1 and INDEX_r1 then
     * follow at 40 and 41.
     */
    public static final int INDEX_p1 = 39;
    public static final int INDEX_p3 = 2;
    public static final int INDEX_p6 = 10;
    public static final int INDEX_p7 = 18;
    public static final int INDEX_p8 = 72;
    public static final int INDEX_q0 = 14;
    public static final int INDEX_q1 = 40;
    public static final int INDEX_q3 = 3;
    public static final int INDEX_q6 = 11;
    public static final int INDEX_q7 = 19;
    /**
     * At 73 this is the highest index value declared. It is the last slot of a 74-entry array such
     * as ATTRS_W6, and any array shorter than 74 entries throws ArrayIndexOutOfBoundsException
     * when read with it.
     */
    public static final int INDEX_q8 = 73;
    public static final int INDEX_r0 = 15;
    public static final int INDEX_r1 = 41;
    public static final int INDEX_r3 = 4;
    public static final int INDEX_r6 = 12;
    public static final int INDEX_r7 = 20;
    public static final int INDEX_s0 = 16;
    public static final int INDEX_s3 = 5;
    /**
     * Four lower-case names ending in 5 hold 0: INDEX_h5, INDEX_m5, INDEX_o5 and this one. Only
     * from here does a run continue by one, through INDEX_z5 at 7.
     */
    public static final int INDEX_s5 = 0;
    public static final int INDEX_s6 = 13;
    public static final int INDEX_s7 = 21;
    /**
     * After INDEX_q8 at 73, this restarts at 0, and INDEX_t8 and INDEX_u8 follow at 1 and 2. One
     * suffix digit thus spans both a long run and a three-name run.
     */
    public static final int INDEX_s8 = 0;
    public static final int INDEX_t0 = 17;
    public static final int INDEX_t3 = 6;
    public static final int INDEX_t5 = 1;
    public static final int INDEX_t6 = 14;
    public static final int INDEX_t7 = 22;
    public static final int INDEX_t8 = 1;
    public static final int INDEX_u0 = 18;
    public static final int INDEX_u3 = 7;
    /**
     * The lower-case names ending in 4 form two short runs: INDEX_c4 to INDEX_g4 at 0 to 4, and
     * this one to INDEX_z4 at 1 to 6. The second run starts at 1, so it has no name for slot 0.
     */
    public static final int INDEX_u4 = 1;
    public static final int INDEX_u5 = 2;
    public static final int INDEX_u6 = 15;
    public static final int INDEX_u7 = 23;
    public static final int INDEX_u8 = 2;
    public static final int INDEX_v0 = 19;
    public static final int INDEX_v1 = 0;
    public static final int INDEX_v2 = 0;
    public static final int INDEX_v3 = 8;
    public static final int INDEX_v4 = 2;
    public static final int INDEX_v5 = 3;
    public static final int INDEX_v6 = 16;
    public static final int INDEX_v7 = 24;
    public static final int INDEX_w0 = 20;
    public static final int INDEX_w1 = 1;
    public static final int INDEX_w2 = 1;
    public static final int INDEX_w3 = 9;
    public static final int INDEX_w4 = 3;
    public static final int INDEX_w5 = 4;
    public static final int INDEX_w6 = 17;
    public static final int INDEX_w7 = 25;
    public static final int INDEX_x = 0;
    public static final int INDEX_x0 = 21;
    public static final int INDEX_x2 = 2;
    public static final int INDEX_x4 = 4;
    public static final int INDEX_x5 = 5;
    public static final int INDEX_x6 = 18;
    public static final int INDEX_x7 = 26;
    public static final int INDEX_y = 1;
    /**
     * INDEX_x0 is 21 and this is 23, so no lower-case name ending in 0 holds 22. The capital
     * INDEX_Z0 does hold 22.
     */
    public static final int INDEX_y0 = 23;
    public static final int INDEX_y1 = 0;
    public static final int INDEX_y2 = 3;
    public static final int INDEX_y4 = 5;
    public static final int INDEX_y5 = 6;
    public static final int INDEX_y6 = 19;
    public static final int INDEX_y7 = 27;
    public static final int INDEX_z = 2;
    public static final int INDEX_z1 = 1;
    public static final int INDEX_z2 = 4;
    public static final int INDEX_z3 = 0;
    public static final int INDEX_z4 = 6;
    public static final int INDEX_z5 = 7;
    public static final int INDEX_z6 = 20;
    public static final int INDEX_z7 = 28;
    /**
     * Holds 29 ids, so valid slots are 0 to 28, and subscript 29 throws
     * ArrayIndexOutOfBoundsException. Adding an id in the middle moves every later id up one slot.
     * For example, placing a new value before 2130968902 moves it from slot 3 to slot 4, and every
     * index constant aimed at or past that point then reads its neighbour.
     */
    public static final int[] ATTRS_a = new int[]{2130968648, 2130968655, 2130968656, 2130968902, 2130968903, 2130968904,
            2130968905, 2130968906, 2130968907, 2130968948, 2130968967, 2130968968, 2130969000, 2130969129, 2130969137,
            2130969143, 2130969144, 2130969148, 2130969167, 2130969189, 2130969321, 2130969454, 2130969505, 2130969512,
            2130969513, 2130969636, 2130969640, 2130969773, 2130969789};
    /**
     * final fixes only the reference. The single element can still be overwritten through
     * ATTRS_b[0], and every reader would then see the new value, so code must treat these arrays
     * as read-only. The id held here, 16842931, is also slot 0 of ATTRS_K1, ATTRS_p2 and ATTRS_t4.
     */
    public static final int[] ATTRS_b = new int[]{16842931};
    public static final int[] ATTRS_c = new int[]{16843071};
    /**
     * Has length 0, so a loop over it runs zero times and any subscript, even 0, throws
     * ArrayIndexOutOfBoundsException. ATTRS_q is a separate empty array: equal in content but a
     * different object, so == between the two is false.
     */
    public static final int[] ATTRS_d = new int[0];
    /**
     * Five of these six ids also occur in ATTRS_a, but at different slots. For example, 2130969129
     * is slot 3 here and slot 13 there. 2130968817 at slot 2 has no counterpart in ATTRS_a, so an
     * index taken from one of the two arrays cannot be reused on the other.
     */
    public static final int[] ATTRS_e = new int[]{2130968648, 2130968655, 2130968817, 2130969129, 2130969640, 2130969789};
    public static final int[] ATTRS_f = new int[]{2130969027, 2130969173};
    public static final int[] ATTRS_g = new int[]{16842994, 2130968723, 2130968726, 2130969309, 2130969310, 2130969450,
            2130969579, 2130969587};
    /**
     * ATTRS_Y5 lists the same six ids in the same order. Any subscript from 0 to 5 reads the same
     * id from either array, but a write into one does not reach the other.
     */
    public static final int[] ATTRS_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 is slot 1 here, but slot 0 in both ATTRS_j and ATTRS_Z5. The same id is reached
     * through different subscripts depending on the array.
     */
    public static final int[] ATTRS_i = new int[]{16842960, 16843161};
    public static final int[] ATTRS_j = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_k = new int[]{16842964, 16843919, 16844096, 2130969000, 2130969028, 2130969296,
            2130969297, 2130969298, 2130969626};
    public static final int[] ATTRS_l = new int[]{2130969617, 2130969618, 2130969622, 2130969623};
    public static final int[] ATTRS_m = new int[]{2130969292, 2130969293, 2130969294};
    public static final int[] ATTRS_q = new int[0];
    public static final int[] ATTRS_r = new int[]{16843033, 2130969606, 2130969770, 2130969771};
    public static final int[] ATTRS_s = new int[]{16843074, 2130969764, 2130969765, 2130969766};
    public static final int[] ATTRS_t = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Holds 22 ids, slots 0 to 21. Its last two ids, 2130969682 and 2130969737, also close
     * ATTRS_G6, but there they sit at slots 14 and 15 rather than 20 and 21.
     */
    public static final int[] ATTRS_u = new int[]{16842804, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645,
            2130968980, 2130968981, 2130968982, 2130968983, 2130968985, 2130968986, 2130968987, 2130968988, 2130969004,
            2130969064, 2130969100, 2130969109, 2130969217, 2130969300, 2130969682, 2130969737};
    /**
     * Holds 127 ids, slots 0 to 126, the longest array here. Every index constant declared above,
     * up to 73, falls inside its range.
     */
    public static final int[] ATTRS_v = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
            2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968615, 2130968617, 2130968618, 2130968619, 2130968620, 2130968639, 2130968696, 2130968715,
            2130968716, 2130968717, 2130968718, 2130968719, 2130968728, 2130968729, 2130968763, 2130968774, 2130968830,
            2130968831, 2130968832, 2130968834, 2130968835, 2130968836, 2130968837, 2130968862, 2130968864, 2130968886,
            2130968917, 2130968964, 2130968965, 2130968966, 2130968970, 2130968975, 2130968993, 2130968994, 2130968997,
            2130968998, 2130968999, 2130969143, 2130969161, 2130969305, 2130969306, 2130969307, 2130969308, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969482,
            2130969483, 2130969484, 2130969504, 2130969506, 2130969520, 2130969523, 2130969524, 2130969525, 2130969550,
            2130969551, 2130969552, 2130969553, 2130969598, 2130969599, 2130969647, 2130969705, 2130969707, 2130969708,
            2130969709, 2130969711, 2130969712, 2130969713, 2130969714, 2130969725, 2130969726, 2130969792, 2130969793,
            2130969795, 2130969796, 2130969843, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881,
            2130969882, 2130969883, 2130969884, 2130969885};
    public static final int[] ATTRS_w = new int[]{2130968637, 2130968649, 2130968659, 2130968660, 2130968661, 2130968662,
            2130968663, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672,
            2130968673, 2130968674, 2130968675, 2130969145, 2130969146, 2130969216, 2130969381, 2130969385, 2130969460,
            2130969462, 2130969841, 2130969842};
    public static final int[] ATTRS_Y = new int[]{16843065, 2130969134, 2130969168, 2130969394, 2130969572, 2130969574,
            2130969805, 2130969808, 2130969813};
    public static final int[] ATTRS_Z = new int[]{2130968616, 2130968657, 2130969000, 2130969046, 2130969047, 2130969048,
            2130969049, 2130969050, 2130969051, 2130969052, 2130969138, 2130969390, 2130969453, 2130969473, 2130969475,
            2130969476, 2130969535};
    public static final int[] ATTRS_a0 = new int[]{16843072, 2130968892, 2130969183, 2130969559, 2130969567};
    public static final int[] ATTRS_b0 = new int[]{16843039, 16843040, 16843840, 2130968657, 2130968682, 2130968683,
            2130968684, 2130968685, 2130968686, 2130968688, 2130968689, 2130968690, 2130968691, 2130969123, 2130969328,
            2130969329, 2130969330, 2130969473, 2130969475, 2130969476, 2130969480, 2130969559, 2130969567, 2130969571};
    public static final int[] ATTRS_z0 = new int[]{2130968621};
    public static final int[] ATTRS_A0 = new int[]{2130969519, 2130969570};
    public static final int[] ATTRS_B0 = new int[]{16843071, 16843072, 2130968739, 2130968740, 2130968741, 2130968743,
            2130968744, 2130968745, 2130968908, 2130968909, 2130968911, 2130968912, 2130968914};
    public static final int[] ATTRS_C0 = new int[]{16843016, 2130968760, 2130968761, 2130968762};
    /**
     * Holds 42 ids, slots 0 to 41. Its last slot equals INDEX_r1 at 41, and any larger constant,
     * such as INDEX_p8 at 72, runs past its end.
     */
    public static final int[] ATTRS_D0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968766, 2130968767, 2130968771, 2130968772, 2130968775, 2130968776, 2130968777, 2130968779, 2130968780,
            2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968790, 2130968791, 2130968792, 2130968794,
            2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130969016, 2130969135,
            2130969149, 2130969153, 2130969537, 2130969559, 2130969567, 2130969576, 2130969727, 2130969742};
    public static final int[] ATTRS_s1 = new int[]{2130968765, 2130968786, 2130968787, 2130968788, 2130969556, 2130969588,
            2130969589};
    public static final int[] ATTRS_t1 = new int[]{2130969169, 2130969171, 2130969172};
    public static final int[] ATTRS_u1 = new int[]{2130968806, 2130968809};
    public static final int[] ATTRS_x1 = new int[]{2130968807, 2130969359, 2130969557};
    public static final int[] ATTRS_B1 = new int[]{2130968821, 2130968822, 2130968823, 2130968915, 2130969030, 2130969031,
            2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969045, 2130969117, 2130969384,
            2130969544, 2130969546, 2130969627, 2130969773, 2130969775, 2130969776, 2130969784, 2130969788, 2130969791};
    public static final int[] ATTRS_C1 = new int[]{2130969230, 2130969231};
    /**
     * 16843173 is slot 0 here and in ATTRS_f2, but slot 2 in ATTRS_q4.
     */
    public static final int[] ATTRS_D1 = new int[]{16843173, 16843551, 16844359, 2130968622, 2130969212};
    public static final int[] ATTRS_E1 = new int[]{16843015, 2130968720, 2130968730, 2130968731};
    /**
     * ATTRS_I1 further down shares most of these ids, yet the two are not interchangeable.
     * ATTRS_I1 holds 16843189 and 16843190, which are absent here, and this array holds
     * 2130969250, which ATTRS_I1 lacks. Their slots drift apart from the first point of
     * difference.
     */
    public static final int[] ATTRS_F1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968626,
            2130968629, 2130968677, 2130968678, 2130968679, 2130968759, 2130968897, 2130968898, 2130968979, 2130969080,
            2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
            2130969090, 2130969091, 2130969092, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969125,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969277, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
            2130969287, 2130969290, 2130969295, 2130969444, 2130969445, 2130969490, 2130969497, 2130969502, 2130969514,
            2130969515, 2130969516, 2130969816, 2130969818, 2130969820, 2130969848};
    public static final int[] ATTRS_G1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
            16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
            16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968677, 2130968678, 2130968679,
            2130968759, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968894, 2130968897, 2130968898,
            2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
            2130969089, 2130969090, 2130969091, 2130969092, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
            2130969125, 2130969224, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
            2130969285, 2130969286, 2130969287, 2130969290, 2130969291, 2130969295};
    public static final int[] ATTRS_H1 = new int[]{2130968900, 2130969501};
    public static final int[] ATTRS_I1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968626, 2130968629, 2130968677, 2130968678, 2130968679, 2130968759, 2130968893, 2130968897, 2130968898,
            2130968963, 2130968979, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
            2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969094, 2130969095, 2130969096,
            2130969097, 2130969098, 2130969125, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
            2130969247, 2130969248, 2130969249, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969274, 2130969275,
            2130969276, 2130969277, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
            2130969286, 2130969287, 2130969290, 2130969295, 2130969444, 2130969445, 2130969490, 2130969497, 2130969502,
            2130969516, 2130969818, 2130969820};
    public static final int[] ATTRS_J1 = new int[]{2130969211, 2130969625};
    public static final int[] ATTRS_K1 = new int[]{16842931, 2130969227, 2130969228, 2130969229, 2130969278, 2130969288,
            2130969289};
    public static final int[] ATTRS_L1 = new int[]{2130968636, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946,
            2130968947, 2130968949, 2130968950, 2130968951, 2130969392};
    public static final int[] ATTRS_M1 = new int[]{2130968634, 2130968635, 2130968676, 2130968829, 2130968984, 2130969121,
            2130969597, 2130969748};
    public static final int[] ATTRS_N1 = new int[]{2130969000};
    public static final int[] ATTRS_O1 = new int[]{2130968820, 2130969000, 2130969038, 2130969039, 2130969135, 2130969576,
            2130969580};
    /**
     * ATTRS_T1 holds only the first id of this pair. Slot 0 reads 2130968680 from either array,
     * while slot 1 exists only here.
     */
    public static final int[] ATTRS_P1 = new int[]{2130968680, 2130968681};
    public static final int[] ATTRS_S1 = new int[]{16842766, 2130968657, 2130968658, 2130968695, 2130969000, 2130969016,
            2130969053, 2130969054, 2130969135, 2130969147, 2130969383, 2130969511, 2130969537, 2130969559, 2130969567,
            2130969576, 2130969836};
    public static final int[] ATTRS_T1 = new int[]{2130968680};
    public static final int[] ATTRS_V1 = new int[]{2130969200, 2130969302};
    public static final int[] ATTRS_W1 = new int[]{2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
            2130969107};
    public static final int[] ATTRS_X1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969099, 2130969108,
            2130969109, 2130969110, 2130969825};
    public static final int[] ATTRS_Y1 = new int[]{16843017, 16843264, 2130969119};
    /**
     * ATTRS_d2 is this array without its middle id. 16842961 is therefore slot 2 here but slot 1
     * there, while 16842755 stays at slot 0 in both.
     */
    public static final int[] ATTRS_c2 = new int[]{16842755, 16842960, 16842961};
    public static final int[] ATTRS_d2 = new int[]{16842755, 16842961};
    public static final int[] ATTRS_e2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_f2 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_g2 = new int[]{2130968624, 2130968692, 2130968714, 2130968916, 2130968937, 2130969162,
            2130969163, 2130969164, 2130969165, 2130969471, 2130969539, 2130969540, 2130969541, 2130969869};
    public static final int[] ATTRS_h2 = new int[]{2130969328, 2130969329, 2130969330, 2130969473, 2130969475, 2130969476,
            2130969478, 2130969480};
    public static final int[] ATTRS_i2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130968941, 2130969120, 2130969444, 2130969446, 2130969816,
            2130969818, 2130969820};
    /**
     * This array and ATTRS_l2 both hold 21 ids and match in slots 0 to 15. From slot 16 on,
     * ATTRS_l2 is one step lower: slot 16 is 2130969871 here and 2130969870 there, and slot 20 is
     * 2130969875 here and 2130969874 there.
     */
    public static final int[] ATTRS_j2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968941, 2130969120, 2130969444, 2130969446, 2130969818, 2130969820,
            2130969871, 2130969872, 2130969873, 2130969874, 2130969875};
    public static final int[] ATTRS_k2 = new int[]{2130968941, 2130968979, 2130969120, 2130969209, 2130969446, 2130969490,
            2130969492, 2130969493, 2130969494, 2130969495, 2130969590, 2130969818};
    public static final int[] ATTRS_l2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968941, 2130969120, 2130969444, 2130969446, 2130969818, 2130969820,
            2130969870, 2130969871, 2130969872, 2130969873, 2130969874};
    public static final int[] ATTRS_m2 = new int[]{2130969120, 2130969446, 2130969447, 2130969448, 2130969463, 2130969465,
            2130969466, 2130969822, 2130969823, 2130969824, 2130969845, 2130969846, 2130969847};
    /**
     * Holds 76 ids, slots 0 to 75. Its run upward from 2130969232 skips 2130969266, which ATTRS_F1
     * and ATTRS_f5 do hold, so every id after that point sits one slot lower than in a run without
     * the gap.
     */
    public static final int[] ATTRS_n2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843701, 16843702, 2130968677, 2130968678, 2130968679, 2130968759, 2130968897, 2130968898, 2130969125,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
            2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969290, 2130969295, 2130969382, 2130969387, 2130969393, 2130969397};
    public static final int[] ATTRS_o2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968968, 2130968973,
            2130969388, 2130969575};
    public static final int[] ATTRS_p2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_q2 = new int[]{2130969166, 2130969170};
    public static final int[] ATTRS_r2 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_s2 = new int[]{2130968650, 2130968651, 2130968652, 2130968653, 2130968657};
    public static final int[] ATTRS_t2 = new int[]{2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336};
    public static final int[] ATTRS_u2 = new int[]{16843296, 16843916, 2130968992, 2130969583, 2130969584, 2130969585,
            2130969586};
    public static final int[] ATTRS_C2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968657,
            2130968658, 2130968925, 2130969000, 2130969148, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155,
            2130969537, 2130969559, 2130969567, 2130969628, 2130969629, 2130969790};
    public static final int[] ATTRS_X2 = new int[]{16842766, 2130968764, 2130969556, 2130969589};
    /**
     * Its last entry, 2130969888, is below Integer.MAX_VALUE (2147483647), so these literals
     * compile as int. An id past that limit would need a long literal and could not be stored in
     * an int[].
     */
    public static final int[] ATTRS_c3 = new int[]{16843277, 2130968657, 2130968952, 2130968953, 2130968954, 2130968955,
            2130969459, 2130969522, 2130969886, 2130969887, 2130969888};
    /**
     * The four ids 16843191 to 16843194 fill slots 0 to 3 here, but slots 1 to 4 of ATTRS_C2,
     * where 16842964 comes first.
     */
    public static final int[] ATTRS_m3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969181, 2130969193,
            2130969194, 2130969201, 2130969202, 2130969207};
    public static final int[] ATTRS_x3 = new int[]{16843237, 2130968742, 2130968766, 2130968768, 2130968769, 2130968770,
            2130968771, 2130969537, 2130969559, 2130969567, 2130969619, 2130969628, 2130969629};
    public static final int[] ATTRS_y3 = new int[]{16843015, 2130968720, 2130968722, 2130968724, 2130968725, 2130968730,
            2130968757, 2130968773, 2130969017, 2130969024, 2130969838};
    public static final int[] ATTRS_J3 = new int[]{2130969620, 2130969621};
    public static final int[] ATTRS_K3 = new int[]{2130968969, 2130968971, 2130968972, 2130968974, 2130969218};
    public static final int[] ATTRS_L3 = new int[]{2130968730, 2130969838};
    /**
     * The same two ids in the same order are the last two slots of ATTRS_a0, ATTRS_D5, ATTRS_s4
     * and ATTRS_L5. In ATTRS_W6 they sit mid-array at slots 62 and 63.
     */
    public static final int[] ATTRS_O3 = new int[]{2130969559, 2130969567};
    public static final int[] ATTRS_R3 = new int[]{2130969751, 2130969752, 2130969753, 2130969754, 2130969809, 2130969810,
            2130969811};
    /**
     * Differs from ATTRS_W3 only in slot 0, which holds 16843958 here and 16842804 there. Slots 1
     * and 2 read the same ids from both arrays.
     */
    public static final int[] ATTRS_S3 = new int[]{16843958, 16844159, 2130969300};
    public static final int[] ATTRS_W3 = new int[]{16842804, 16844159, 2130969300};
    public static final int[] ATTRS_a4 = new int[]{2130968657, 2130968808, 2130969210};
    public static final int[] ATTRS_b4 = new int[]{2130969322, 2130969324, 2130969453, 2130969637, 2130969774};
    public static final int[] ATTRS_h4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_i4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968623,
            2130968901, 2130969154, 2130969155, 2130969461, 2130969573, 2130969798};
    public static final int[] ATTRS_j4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969510, 2130969630};
    public static final int[] ATTRS_k4 = new int[]{2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403};
    public static final int[] ATTRS_l4 = new int[]{2130968626, 2130968629, 2130968979, 2130969443, 2130969445, 2130969490,
            2130969514, 2130969515, 2130969516, 2130969818};
    public static final int[] ATTRS_m4 = new int[]{2130969464, 2130969467};
    public static final int[] ATTRS_n4 = new int[]{2130968632, 2130968938, 2130969224, 2130969404, 2130969444, 2130969577};
    public static final int[] ATTRS_o4 = new int[]{2130968956, 2130969225};
    public static final int[] ATTRS_p4 = new int[]{2130969679, 2130969680, 2130969681};
    public static final int[] ATTRS_q4 = new int[]{16843093, 16843097, 16843173, 2130969327, 2130969559};
    public static final int[] ATTRS_r4 = new int[]{2130968614, 2130968657, 2130969000, 2130969179, 2130969180, 2130969185,
            2130969186, 2130969190, 2130969191, 2130969192, 2130969204, 2130969205, 2130969206, 2130969207, 2130969215,
            2130969389};
    public static final int[] ATTRS_s4 = new int[]{2130969128, 2130969188, 2130969391, 2130969473, 2130969478, 2130969480,
            2130969559, 2130969567};
    /**
     * Holds 36 ids, slots 0 to 35. Its last slot equals INDEX_G7 at 35, and INDEX_H7 at 36 is
     * already one past its end.
     */
    public static final int[] ATTRS_t4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968698, 2130968971,
            2130968972, 2130968990, 2130969000, 2130969128, 2130969180, 2130969182, 2130969184, 2130969185, 2130969186,
            2130969187, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969203, 2130969205, 2130969207, 2130969208, 2130969389, 2130969559, 2130969567, 2130969631, 2130969632,
            2130969633, 2130969634, 2130969799};
    public static final int[] ATTRS_b5 = new int[]{2130968804, 2130969678};
    public static final int[] ATTRS_c5 = new int[]{2130968638, 2130968976, 2130968977, 2130968978, 2130969299, 2130969378,
            2130969386, 2130969449, 2130969457, 2130969469, 2130969538, 2130969601, 2130969602, 2130969603, 2130969604,
            2130969605, 2130969801, 2130969802, 2130969803};
    public static final int[] ATTRS_d5 = new int[]{16843126, 16843465, 2130969470};
    public static final int[] ATTRS_e5 = new int[]{2130969616};
    public static final int[] ATTRS_f5 = new int[]{16842972, 16843551, 2130969266, 2130969444, 2130969848};
    public static final int[] ATTRS_g5 = new int[]{2130969359};
    public static final int[] ATTRS_i5 = new int[]{2130969395, 2130969840};
    public static final int[] ATTRS_j5 = new int[]{2130969472, 2130969479};
    public static final int[] ATTRS_k5 = new int[]{16842948, 16842987, 16842993, 2130969058, 2130969059, 2130969060,
            2130969061, 2130969062, 2130969226, 2130969536, 2130969596, 2130969607};
    public static final int[] ATTRS_l5 = new int[]{2130969174};
    public static final int[] ATTRS_n5 = new int[]{2130968687};
    public static final int[] ATTRS_p5 = new int[]{16842804, 16843087, 16843088, 2130968657, 2130968957, 2130968959,
            2130969000, 2130969118, 2130969136, 2130969453, 2130969628, 2130969629, 2130969772};
    public static final int[] ATTRS_q5 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
            2130968627, 2130968628, 2130968640, 2130968647, 2130968657, 2130968810, 2130968891, 2130968958, 2130969124,
            2130969128, 2130969136, 2130969156, 2130969223, 2130969517, 2130969518, 2130969547, 2130969548, 2130969549,
            2130969635, 2130969644, 2130969837, 2130969862};
    public static final int[] ATTRS_r5 = new int[]{2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968926,
            2130968927, 2130968928, 2130968929, 2130968930};
    /**
     * Holds all seven ids from 2130968908 to 2130968914, while ATTRS_B0 lacks 2130968910 and
     * 2130968913. As a result 2130968911 is slot 3 here but slot 10 in ATTRS_B0.
     */
    public static final int[] ATTRS_C5 = new int[]{2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913,
            2130968914, 2130969559, 2130969567, 2130969628, 2130969629};
    /**
     * Slots 0 to 4 match ATTRS_b0 exactly. At slot 5 this array holds 2130968919 where ATTRS_b0
     * holds 2130968683, so the two part ways from that subscript on.
     */
    public static final int[] ATTRS_D5 = new int[]{16843039, 16843040, 16843840, 2130968657, 2130968682, 2130968919,
            2130969559, 2130969567};
    public static final int[] ATTRS_J5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969126, 2130969127,
            2130969213, 2130969214, 2130969396, 2130969749, 2130969750, 2130969755, 2130969756, 2130969757, 2130969761,
            2130969762, 2130969763, 2130969767, 2130969768, 2130969769, 2130969805, 2130969806, 2130969807, 2130969812};
    public static final int[] ATTRS_K5 = new int[]{2130969592, 2130969593, 2130969594};
    public static final int[] ATTRS_L5 = new int[]{16843039, 2130968612, 2130968630, 2130968654, 2130968657, 2130968658,
            2130969000, 2130969379, 2130969559, 2130969567};
    public static final int[] ATTRS_W5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969505};
    public static final int[] ATTRS_X5 = new int[]{16842960, 2130968899};
    public static final int[] ATTRS_Y5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_Z5 = new int[]{16843161};
    public static final int[] ATTRS_a6 = new int[]{2130968960};
    public static final int[] ATTRS_b6 = new int[]{16843044, 16843045, 16843074, 2130969578, 2130969600, 2130969645,
            2130969646, 2130969648, 2130969758, 2130969759, 2130969760, 2130969804, 2130969814, 2130969815};
    public static final int[] ATTRS_c6 = new int[]{2130969838};
    public static final int[] ATTRS_d6 = new int[]{16842754, 16842994, 16843087};
    /**
     * The ids climb by one from 2130969649 to 2130969677, except that 2130969671 and 2130969674
     * are absent. So 2130969672 sits at slot 22 rather than 23, and 2130969675 at slot 24 rather
     * than 26. There are 27 entries in all.
     */
    public static final int[] ATTRS_e6 = new int[]{2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654,
            2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663,
            2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969672, 2130969673,
            2130969675, 2130969676, 2130969677};
    public static final int[] ATTRS_G6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130969100, 2130969109, 2130969682, 2130969737};
    public static final int[] ATTRS_U6 = new int[]{2130969732};
    /**
     * Holds 74 ids, slots 0 to 73. Unlike the arrays that end with 2130969559 and 2130969567, it
     * holds that pair at slots 62 and 63, followed by ten more ids.
     */
    public static final int[] ATTRS_W6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
            2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
            2130968712, 2130968713, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968939,
            2130968940, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013,
            2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969025, 2130969026, 2130969029,
            2130969130, 2130969131, 2130969132, 2130969133, 2130969139, 2130969140, 2130969141, 2130969142, 2130969485,
            2130969486, 2130969487, 2130969488, 2130969489, 2130969498, 2130969499, 2130969500, 2130969507, 2130969508,
            2130969509, 2130969559, 2130969567, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614,
            2130969615, 2130969641, 2130969642, 2130969643};
    public static final int[] ATTRS_r8 = new int[]{16842804, 2130969014, 2130969015};
    /**
     * Shares the six ids 2130968902 to 2130968907 with ATTRS_a, but they start at slot 5 here and
     * at slot 3 there, after 16842927, 16843072 and three other ids.
     */
    public static final int[] ATTRS_v8 = new int[]{16842927, 16843072, 2130968721, 2130968818, 2130968819, 2130968902,
            2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130969321, 2130969323, 2130969380, 2130969389,
            2130969451, 2130969452, 2130969505, 2130969636, 2130969638, 2130969639, 2130969773, 2130969777, 2130969778,
            2130969779, 2130969780, 2130969781, 2130969782, 2130969786, 2130969787};
    public static final int[] ATTRS_w8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968657};
    public static final int[] ATTRS_x8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969816};
    public static final int[] ATTRS_y8 = new int[]{16842960, 2130968646, 2130968895, 2130968896, 2130968995, 2130969225,
            2130969441, 2130969490, 2130969608, 2130969817, 2130969819};
    public static final int[] ATTRS_z8 = new int[]{2130968899, 2130969531, 2130969532, 2130969533, 2130969534};
    public static final int[] ATTRS_A8 = new int[]{16842752, 16842970, 2130969474, 2130969477, 2130969747};
    public static final int[] ATTRS_B8 = new int[]{16842964, 2130968657, 2130968658};
    /**
     * Its single id, 16842948, is slot 0 of ATTRS_F1, ATTRS_G1, ATTRS_I1, ATTRS_n2 and ATTRS_k5,
     * but slot 1 of ATTRS_o2.
     */
    public static final int[] ATTRS_C8 = new int[]{16842948};
    /**
     * 16842994 is slot 1 here and in ATTRS_d6, but slot 0 of ATTRS_g. 16842960 at slot 0 here is
     * slot 1 of ATTRS_c2.
     */
    public static final int[] ATTRS_D8 = new int[]{16842960, 16842994, 16842995};
}
