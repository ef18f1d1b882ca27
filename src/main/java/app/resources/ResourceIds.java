/*
 * Holds only static lookup tables: each int array lists attribute ids, and each int constant named
 * after an array is a position in that array. A reader gets one entry by pairing the two, so
 * styleable11[styleable11Attr3] yields 2130968964. The ids fall in two ranges, from 16842752 to
 * 16844359 and from 2130968579 to 2130969819. Inside every array the ids rise in numeric order
 * with none repeated, so any lower-range ids come first. The arrays are built once when the class
 * is initialized, while the index constants are compile-time constants that javac copies into each
 * class that reads them.
 */
package app.resources;

/**
 * Attribute id sets for styled views, each followed by the indices of its attributes within that set.
 */
public final class ResourceIds {

    /**
     * Twenty-nine ids, all in the higher range. No index constants are declared for this set, so
     * readers use literal positions 0 to 28. Position 12 holds 2130968964, an id that also appears
     * in styleable11, styleable22, styleable46, styleable47, styleable49, styleable74,
     * styleable99, styleable101 and styleable118, usually at a different position in each.
     */
    public static final int[] styleable1 = new int[]{
            2130968646,
            2130968653,
            2130968654,
            2130968867,
            2130968868,
            2130968869,
            2130968870,
            2130968871,
            2130968872,
            2130968910,
            2130968931,
            2130968932,
            2130968964,
            2130969083,
            2130969090,
            2130969096,
            2130969097,
            2130969101,
            2130969120,
            2130969142,
            2130969271,
            2130969399,
            2130969455,
            2130969464,
            2130969465,
            2130969594,
            2130969598,
            2130969727,
            2130969741
    };

    /**
     * Single-element set, so 0 is its only valid index. Its one id, 16842931, is also index 0 of
     * styleable43, styleable68 and styleable101, so position 0 reads the same id from all four
     * arrays.
     */
    public static final int[] styleable2 = new int[]{
            16842931
    };

    /**
     * Single-element set whose id, 16843071, is index 0 in styleable27 and index 3 in
     * styleable130. A position taken from one of those arrays does not carry over to this one
     * beyond index 0.
     */
    public static final int[] styleable3 = new int[]{
            16843071
    };

    /**
     * Zero-length set: a loop over it runs no times, and any index, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleable4 = new int[0];

    /**
     * Six ids, five of which also appear in styleable1 at other positions. For example, 2130969083
     * is index 3 here but index 13 in styleable1, because 2130968803, which styleable1 lacks,
     * takes index 2 here and pushes later entries forward.
     */
    public static final int[] styleable5 = new int[]{
            2130968646,
            2130968653,
            2130968803,
            2130969083,
            2130969598,
            2130969741
    };

    /**
     * Two ids with no index constants, so only the literal positions 0 and 1 are valid.
     */
    public static final int[] styleable6 = new int[]{
            2130968990,
            2130969126
    };

    /**
     * Eight ids. The single lower-range id, 16842994, sits at index 0 because the ids are kept in
     * rising order. The remaining seven follow from index 1 to 7.
     */
    public static final int[] styleable7 = new int[]{
            16842994,
            2130968709,
            2130968712,
            2130969259,
            2130969260,
            2130969394,
            2130969537,
            2130969543
    };

    /**
     * Holds the same six values in the same order as styleable121, but the two are separate array
     * objects. styleable8 == styleable121 is false while Arrays.equals(styleable8, styleable121)
     * is true. An element written into one through the shared static reference is not seen in the
     * other.
     */
    public static final int[] styleable8 = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * Two lower-range ids. The second, 16843161, is also index 0 of styleable10 and the sole entry
     * of styleable122, so it sits at index 1 here but at index 0 in those.
     */
    public static final int[] styleable9 = new int[]{
            16842960,
            16843161
    };

    /**
     * Four lower-range ids beginning with 16843161; the other three, 16843849 to 16843851, are
     * consecutive values.
     */
    public static final int[] styleable10 = new int[]{
            16843161,
            16843849,
            16843850,
            16843851
    };

    /**
     * Eight ids with one index constant per position, 0 through 7, so every entry has a name.
     * Worked case: styleable11Attr3 is 3, and styleable11[3] is 2130968964, the first higher-range
     * id after three lower-range ones.
     */
    public static final int[] styleable11 = new int[]{
            16842964,
            16843919,
            16844096,
            2130968964,
            2130968991,
            2130969248,
            2130969249,
            2130969584
    };

    /**
     * Like every index constant below, this is a static final int with a literal value, so javac
     * inlines it into callers. If an id is inserted into the array above and the positions shift,
     * classes compiled earlier keep the old number until they are recompiled.
     */
    public static final int styleable11Attr0 = 0;

    public static final int styleable11Attr1 = 1;

    public static final int styleable11Attr2 = 2;

    public static final int styleable11Attr3 = 3;

    public static final int styleable11Attr4 = 4;

    public static final int styleable11Attr5 = 5;

    public static final int styleable11Attr6 = 6;

    public static final int styleable11Attr7 = 7;

    /**
     * Four higher-range ids with no index constants. They are read by literal position 0 to 3.
     */
    public static final int[] styleable12 = new int[]{
            2130969575,
            2130969576,
            2130969580,
            2130969581
    };

    /**
     * Three consecutive ids, 2130969244 to 2130969246, with one index constant per position; each
     * constant equals its offset from the first id.
     */
    public static final int[] styleable13 = new int[]{
            2130969244,
            2130969245,
            2130969246
    };

    public static final int styleable13Attr0 = 0;

    public static final int styleable13Attr1 = 1;

    public static final int styleable13Attr2 = 2;

    /**
     * A second zero-length set. It is a distinct object from styleable4, so styleable4 ==
     * styleable14 is false even though both have length 0, and indexing either throws.
     */
    public static final int[] styleable14 = new int[0];

    /**
     * One lower-range id at index 0 followed by three higher-range ids. 2130969725 and 2130969726
     * are consecutive, while 2130969565 stands apart.
     */
    public static final int[] styleable15 = new int[]{
            16843033,
            2130969565,
            2130969725,
            2130969726
    };

    /**
     * Same shape as styleable15: one lower-range id, then three consecutive higher-range ids,
     * 2130969721 to 2130969723, at positions 1 to 3.
     */
    public static final int[] styleable16 = new int[]{
            16843074,
            2130969721,
            2130969722,
            2130969723
    };

    /**
     * Seven ids, all in the lower range, with no index constants. 16842804 at index 0 also opens
     * styleable18, styleable29, styleable86, styleable131 and styleable133.
     */
    public static final int[] styleable17 = new int[]{
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    /**
     * Twenty-two ids. Four of them, 2130969060, 2130969069, 2130969640 and 2130969695, also appear
     * in styleable128. They sit at indices 16, 17, 20 and 21 here but at 12, 13, 14 and 15 there,
     * so positions must not be swapped between the two sets.
     */
    public static final int[] styleable18 = new int[]{
            16842804,
            2130968640,
            2130968641,
            2130968642,
            2130968643,
            2130968644,
            2130968944,
            2130968945,
            2130968946,
            2130968947,
            2130968949,
            2130968950,
            2130968951,
            2130968952,
            2130968968,
            2130969024,
            2130969060,
            2130969069,
            2130969168,
            2130969251,
            2130969640,
            2130969695
    };

    /**
     * The longest set in the class at 127 ids, with no index constants. Positions 0 and 1 hold the
     * two lower-range ids, 16842839 and 16842926, and the higher-range ids start at index 2 with
     * 2130968579, the smallest higher-range id in the class.
     */
    public static final int[] styleable19 = new int[]{
            16842839,
            16842926,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968590,
            2130968591,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968610,
            2130968611,
            2130968616,
            2130968618,
            2130968619,
            2130968620,
            2130968621,
            2130968639,
            2130968682,
            2130968701,
            2130968702,
            2130968703,
            2130968704,
            2130968705,
            2130968714,
            2130968715,
            2130968748,
            2130968759,
            2130968816,
            2130968817,
            2130968818,
            2130968820,
            2130968821,
            2130968822,
            2130968823,
            2130968841,
            2130968843,
            2130968854,
            2130968882,
            2130968928,
            2130968929,
            2130968930,
            2130968934,
            2130968939,
            2130968957,
            2130968958,
            2130968961,
            2130968962,
            2130968963,
            2130969096,
            2130969114,
            2130969255,
            2130969256,
            2130969257,
            2130969258,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969267,
            2130969268,
            2130969269,
            2130969426,
            2130969427,
            2130969428,
            2130969454,
            2130969456,
            2130969474,
            2130969476,
            2130969477,
            2130969478,
            2130969509,
            2130969512,
            2130969513,
            2130969514,
            2130969553,
            2130969554,
            2130969605,
            2130969663,
            2130969665,
            2130969666,
            2130969667,
            2130969669,
            2130969670,
            2130969671,
            2130969672,
            2130969683,
            2130969684,
            2130969744,
            2130969745,
            2130969747,
            2130969748,
            2130969793,
            2130969807,
            2130969808,
            2130969809,
            2130969810,
            2130969811,
            2130969812,
            2130969813,
            2130969814,
            2130969815,
            2130969816
    };

    /**
     * Twelve higher-range ids with one index constant for each position 0 to 11. Worked case:
     * styleable20Attr9 is 9, which reads 2130969406. The last two entries, 2130969791 and
     * 2130969792, are consecutive.
     */
    public static final int[] styleable20 = new int[]{
            2130968647,
            2130968657,
            2130968658,
            2130968660,
            2130968661,
            2130968662,
            2130969098,
            2130969099,
            2130969325,
            2130969406,
            2130969791,
            2130969792
    };

    /**
     * These twelve constants are positions in styleable20 alone. The same numbers used on another
     * array read whatever id sits there.
     */
    public static final int styleable20Attr0 = 0;

    public static final int styleable20Attr1 = 1;

    public static final int styleable20Attr2 = 2;

    public static final int styleable20Attr3 = 3;

    public static final int styleable20Attr4 = 4;

    public static final int styleable20Attr5 = 5;

    public static final int styleable20Attr6 = 6;

    public static final int styleable20Attr7 = 7;

    public static final int styleable20Attr8 = 8;

    public static final int styleable20Attr9 = 9;

    public static final int styleable20Attr10 = 10;

    public static final int styleable20Attr11 = 11;

    /**
     * Nine ids: one lower-range id, 16843065, at index 0 and eight higher-range ids after it. No
     * index constants are declared.
     */
    public static final int[] styleable21 = new int[]{
            16843065,
            2130969088,
            2130969121,
            2130969338,
            2130969530,
            2130969532,
            2130969756,
            2130969759,
            2130969764
    };

    /**
     * Sixteen higher-range ids. 2130969419, 2130969421 and 2130969422 at indices 12 to 14 also
     * appear in styleable24 and styleable60. Here they follow a run of seven consecutive ids,
     * 2130969008 to 2130969014, at indices 2 to 8.
     */
    public static final int[] styleable22 = new int[]{
            2130968655,
            2130968964,
            2130969008,
            2130969009,
            2130969010,
            2130969011,
            2130969012,
            2130969013,
            2130969014,
            2130969091,
            2130969333,
            2130969398,
            2130969419,
            2130969421,
            2130969422,
            2130969488
    };

    /**
     * Two ids with constants 0 and 1. 16843072 at index 0 is also index 1 of styleable27.
     */
    public static final int[] styleable23 = new int[]{
            16843072,
            2130969136
    };

    public static final int styleable23Attr0 = 0;

    public static final int styleable23Attr1 = 1;

    /**
     * Twenty-two ids, with constants for positions 0 to 20. Index 21, holding 2130969526, has no
     * name and is read by literal. Worked case: styleable24Attr13 is 13, and styleable24[13] is
     * 2130969277, the same id that styleable60 keeps at index 0.
     */
    public static final int[] styleable24 = new int[]{
            16843039,
            16843040,
            16843840,
            2130968655,
            2130968669,
            2130968670,
            2130968671,
            2130968672,
            2130968673,
            2130968675,
            2130968676,
            2130968677,
            2130969075,
            2130969277,
            2130969278,
            2130969279,
            2130969419,
            2130969421,
            2130969422,
            2130969425,
            2130969518,
            2130969526
    };

    /**
     * The named positions run unbroken from here to styleable24Attr20; none is declared for the
     * last slot.
     */
    public static final int styleable24Attr0 = 0;

    public static final int styleable24Attr1 = 1;

    public static final int styleable24Attr2 = 2;

    public static final int styleable24Attr3 = 3;

    public static final int styleable24Attr4 = 4;

    public static final int styleable24Attr5 = 5;

    public static final int styleable24Attr6 = 6;

    public static final int styleable24Attr7 = 7;

    public static final int styleable24Attr8 = 8;

    public static final int styleable24Attr9 = 9;

    public static final int styleable24Attr10 = 10;

    public static final int styleable24Attr11 = 11;

    public static final int styleable24Attr12 = 12;

    public static final int styleable24Attr13 = 13;

    public static final int styleable24Attr14 = 14;

    public static final int styleable24Attr15 = 15;

    public static final int styleable24Attr16 = 16;

    public static final int styleable24Attr17 = 17;

    public static final int styleable24Attr18 = 18;

    public static final int styleable24Attr19 = 19;

    public static final int styleable24Attr20 = 20;

    /**
     * Single-element set; 0 is its only valid index.
     */
    public static final int[] styleable25 = new int[]{
            2130968622
    };

    /**
     * Two higher-range ids, read by literal positions 0 and 1.
     */
    public static final int[] styleable26 = new int[]{
            2130969473,
            2130969529
    };

    /**
     * Thirteen ids. It opens with 16843071 and 16843072, the lone entry of styleable3 and index 0
     * of styleable23. Its last five ids, 2130968873, 2130968874, 2130968876, 2130968877 and
     * 2130968879, reappear in styleable115 at indices 0, 1, 3, 4 and 6.
     */
    public static final int[] styleable27 = new int[]{
            16843071,
            16843072,
            2130968725,
            2130968726,
            2130968727,
            2130968729,
            2130968730,
            2130968731,
            2130968873,
            2130968874,
            2130968876,
            2130968877,
            2130968879
    };

    /**
     * Four ids: the lower-range 16843016 and then three consecutive ids, 2130968745 to 2130968747.
     */
    public static final int[] styleable28 = new int[]{
            16843016,
            2130968745,
            2130968746,
            2130968747
    };

    /**
     * Forty-two ids. Seven lower-range ids fill indices 0 to 6, and higher-range ids fill 7 to 41.
     * Index constants cover positions 0 to 37 and 39 to 41, so index 38, which holds 2130969526,
     * is read by literal.
     */
    public static final int[] styleable29 = new int[]{
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968751,
            2130968752,
            2130968756,
            2130968757,
            2130968760,
            2130968761,
            2130968762,
            2130968764,
            2130968765,
            2130968766,
            2130968767,
            2130968768,
            2130968769,
            2130968770,
            2130968775,
            2130968776,
            2130968777,
            2130968779,
            2130968796,
            2130968797,
            2130968798,
            2130968799,
            2130968800,
            2130968801,
            2130968802,
            2130968978,
            2130969089,
            2130969102,
            2130969106,
            2130969492,
            2130969518,
            2130969526,
            2130969534,
            2130969685,
            2130969700
    };

    /**
     * Position 0 reads 16842804, the same id found at index 0 of styleable17 and styleable18.
     */
    public static final int styleable29Attr0 = 0;

    public static final int styleable29Attr1 = 1;

    public static final int styleable29Attr2 = 2;

    public static final int styleable29Attr3 = 3;

    public static final int styleable29Attr4 = 4;

    public static final int styleable29Attr5 = 5;

    public static final int styleable29Attr6 = 6;

    public static final int styleable29Attr7 = 7;

    public static final int styleable29Attr8 = 8;

    public static final int styleable29Attr9 = 9;

    public static final int styleable29Attr10 = 10;

    public static final int styleable29Attr11 = 11;

    public static final int styleable29Attr12 = 12;

    public static final int styleable29Attr13 = 13;

    public static final int styleable29Attr14 = 14;

    public static final int styleable29Attr15 = 15;

    public static final int styleable29Attr16 = 16;

    public static final int styleable29Attr17 = 17;

    public static final int styleable29Attr18 = 18;

    public static final int styleable29Attr19 = 19;

    public static final int styleable29Attr20 = 20;

    public static final int styleable29Attr21 = 21;

    public static final int styleable29Attr22 = 22;

    public static final int styleable29Attr23 = 23;

    public static final int styleable29Attr24 = 24;

    public static final int styleable29Attr25 = 25;

    public static final int styleable29Attr26 = 26;

    public static final int styleable29Attr27 = 27;

    public static final int styleable29Attr28 = 28;

    public static final int styleable29Attr29 = 29;

    public static final int styleable29Attr30 = 30;

    public static final int styleable29Attr31 = 31;

    public static final int styleable29Attr32 = 32;

    public static final int styleable29Attr33 = 33;

    public static final int styleable29Attr34 = 34;

    public static final int styleable29Attr35 = 35;

    public static final int styleable29Attr36 = 36;

    public static final int styleable29Attr37 = 37;

    /**
     * The named positions jump from 37 to this one. styleable29Attr39 reads 2130969534, which sits
     * after 2130969518 at 37 and 2130969526 at 38.
     */
    public static final int styleable29Attr39 = 39;

    public static final int styleable29Attr40 = 40;

    public static final int styleable29Attr41 = 41;

    /**
     * Seven ids. 2130969515 and 2130969545 at indices 4 and 6 also appear in styleable75, at
     * indices 1 and 2 there.
     */
    public static final int[] styleable30 = new int[]{
            2130968750,
            2130968771,
            2130968772,
            2130968773,
            2130969515,
            2130969544,
            2130969545
    };

    /**
     * Three higher-range ids with no index constants.
     */
    public static final int[] styleable31 = new int[]{
            2130969122,
            2130969124,
            2130969125
    };

    /**
     * Two ids with constants 0 and 1, one for each slot.
     */
    public static final int[] styleable32 = new int[]{
            2130968792,
            2130968795
    };

    public static final int styleable32Attr0 = 0;

    public static final int styleable32Attr1 = 1;

    /**
     * Three ids with constants 0 to 2. 2130969308 at index 1 is the sole entry of styleable107,
     * where its position is 0.
     */
    public static final int[] styleable33 = new int[]{
            2130968793,
            2130969308,
            2130969516
    };

    public static final int styleable33Attr0 = 0;

    public static final int styleable33Attr1 = 1;

    public static final int styleable33Attr2 = 2;

    /**
     * Twenty-four ids with one index constant for every position 0 to 23. Worked case:
     * styleable34Attr18 is 18, which reads 2130969727; styleable1 holds the same id at index 27.
     * Indices 4 to 11 are eight consecutive ids, 2130968993 to 2130969000.
     */
    public static final int[] styleable34 = new int[]{
            2130968807,
            2130968808,
            2130968809,
            2130968880,
            2130968993,
            2130968994,
            2130968995,
            2130968996,
            2130968997,
            2130968998,
            2130968999,
            2130969000,
            2130969007,
            2130969071,
            2130969328,
            2130969504,
            2130969506,
            2130969585,
            2130969727,
            2130969729,
            2130969730,
            2130969737,
            2130969740,
            2130969743
    };

    /**
     * Every slot of styleable34 has a constant from here through styleable34Attr23, so adding an
     * id anywhere except the end shifts the values of the constants after it.
     */
    public static final int styleable34Attr0 = 0;

    public static final int styleable34Attr1 = 1;

    public static final int styleable34Attr2 = 2;

    public static final int styleable34Attr3 = 3;

    public static final int styleable34Attr4 = 4;

    public static final int styleable34Attr5 = 5;

    public static final int styleable34Attr6 = 6;

    public static final int styleable34Attr7 = 7;

    public static final int styleable34Attr8 = 8;

    public static final int styleable34Attr9 = 9;

    public static final int styleable34Attr10 = 10;

    public static final int styleable34Attr11 = 11;

    public static final int styleable34Attr12 = 12;

    public static final int styleable34Attr13 = 13;

    public static final int styleable34Attr14 = 14;

    public static final int styleable34Attr15 = 15;

    public static final int styleable34Attr16 = 16;

    public static final int styleable34Attr17 = 17;

    public static final int styleable34Attr18 = 18;

    public static final int styleable34Attr19 = 19;

    public static final int styleable34Attr20 = 20;

    public static final int styleable34Attr21 = 21;

    public static final int styleable34Attr22 = 22;

    public static final int styleable34Attr23 = 23;

    /**
     * Two ids, each with a constant.
     */
    public static final int[] styleable35 = new int[]{
            2130969182,
            2130969183
    };

    public static final int styleable35Attr0 = 0;

    public static final int styleable35Attr1 = 1;

    /**
     * Five ids. 16844359 at index 2 is the largest lower-range id anywhere in the class.
     */
    public static final int[] styleable36 = new int[]{
            16843173,
            16843551,
            16844359,
            2130968623,
            2130969164
    };

    /**
     * Four ids. 16843015 and 2130968706 match indices 0 and 1 of styleable79. 2130968716 appears
     * in both, but 2130968717 is only here.
     */
    public static final int[] styleable37 = new int[]{
            16843015,
            2130968706,
            2130968716,
            2130968717
    };

    /**
     * One hundred twenty-four ids with no index constants. Much of it overlaps styleable39,
     * styleable41 and styleable66, including a long run from 2130969184. Equal ids land at
     * different positions in each because the sets differ earlier in their lists.
     */
    public static final int[] styleable38 = new int[]{
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968628,
            2130968629,
            2130968664,
            2130968665,
            2130968666,
            2130968744,
            2130968862,
            2130968863,
            2130968943,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969044,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969079,
            2130969184,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969242,
            2130969247,
            2130969388,
            2130969389,
            2130969434,
            2130969441,
            2130969447,
            2130969468,
            2130969469,
            2130969470,
            2130969767,
            2130969769,
            2130969771,
            2130969798
    };

    /**
     * One hundred fifteen ids, many shared with styleable38. 2130969243 near the end appears in
     * neither styleable38 nor styleable41, so a position counted from the end of one set does not
     * match the other.
     */
    public static final int[] styleable39 = new int[]{
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16842996,
            16842997,
            16842998,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843701,
            16843702,
            16843840,
            16844091,
            16844092,
            2130968664,
            2130968665,
            2130968666,
            2130968744,
            2130968784,
            2130968785,
            2130968786,
            2130968787,
            2130968788,
            2130968859,
            2130968862,
            2130968863,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969044,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969079,
            2130969176,
            2130969184,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969242,
            2130969243,
            2130969247
    };

    /**
     * Two higher-range ids, read by literal positions 0 and 1.
     */
    public static final int[] styleable40 = new int[]{
            2130968865,
            2130969446
    };

    /**
     * One hundred twenty-two ids, close to styleable38. Its run from 2130969184 skips 2130969202
     * and 2130969225, which styleable38 includes, so the ids after each gap sit one or two places
     * earlier than in styleable38.
     */
    public static final int[] styleable41 = new int[]{
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968628,
            2130968629,
            2130968664,
            2130968665,
            2130968666,
            2130968744,
            2130968858,
            2130968862,
            2130968863,
            2130968926,
            2130968943,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969044,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969079,
            2130969184,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969242,
            2130969247,
            2130969388,
            2130969389,
            2130969434,
            2130969441,
            2130969447,
            2130969470,
            2130969769,
            2130969771
    };

    /**
     * Two higher-range ids with no index constants.
     */
    public static final int[] styleable42 = new int[]{
            2130969163,
            2130969583
    };

    /**
     * Seven ids. 16842931 at index 0 is followed by three consecutive ids, 2130969179 to
     * 2130969181, and then three more.
     */
    public static final int[] styleable43 = new int[]{
            16842931,
            2130969179,
            2130969180,
            2130969181,
            2130969230,
            2130969240,
            2130969241
    };

    /**
     * Eleven ids. A run from 2130968904 to 2130968913 fills indices 1 to 9 but skips 2130968910,
     * so that run has nine entries rather than ten.
     */
    public static final int[] styleable44 = new int[]{
            2130968637,
            2130968904,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968909,
            2130968911,
            2130968912,
            2130968913,
            2130969335
    };

    /**
     * Eight higher-range ids; no index constants.
     */
    public static final int[] styleable45 = new int[]{
            2130968635,
            2130968636,
            2130968663,
            2130968815,
            2130968948,
            2130969074,
            2130969552,
            2130969706
    };

    /**
     * Single-element set holding 2130968964; index 0 here reads the same id as styleable11Attr3 on
     * styleable11.
     */
    public static final int[] styleable46 = new int[]{
            2130968964
    };

    /**
     * Six ids. 2130968964 is at index 1 here, against index 12 in styleable1 and 3 in styleable11.
     */
    public static final int[] styleable47 = new int[]{
            2130968806,
            2130968964,
            2130969001,
            2130969089,
            2130969534,
            2130969538
    };

    /**
     * Two consecutive ids with constants 0 and 1. Its first id, 2130968667, is also the single
     * entry of styleable50.
     */
    public static final int[] styleable48 = new int[]{
            2130968667,
            2130968668
    };

    public static final int styleable48Attr0 = 0;

    public static final int styleable48Attr1 = 1;

    /**
     * Seventeen ids. Constants cover positions 0 to 12 and then 15 and 16. Indices 13 and 14,
     * which hold 2130969518 and 2130969526 (the two ids of styleable83), are read by literal.
     */
    public static final int[] styleable49 = new int[]{
            16842766,
            2130968655,
            2130968656,
            2130968681,
            2130968964,
            2130968978,
            2130969015,
            2130969016,
            2130969089,
            2130969100,
            2130969327,
            2130969461,
            2130969492,
            2130969518,
            2130969526,
            2130969534,
            2130969787
    };

    public static final int styleable49Attr0 = 0;

    public static final int styleable49Attr1 = 1;

    public static final int styleable49Attr2 = 2;

    public static final int styleable49Attr3 = 3;

    public static final int styleable49Attr4 = 4;

    public static final int styleable49Attr5 = 5;

    public static final int styleable49Attr6 = 6;

    public static final int styleable49Attr7 = 7;

    public static final int styleable49Attr8 = 8;

    public static final int styleable49Attr9 = 9;

    public static final int styleable49Attr10 = 10;

    public static final int styleable49Attr11 = 11;

    public static final int styleable49Attr12 = 12;

    /**
     * Follows styleable49Attr12 directly; position 15 reads 2130969534.
     */
    public static final int styleable49Attr15 = 15;

    public static final int styleable49Attr16 = 16;

    /**
     * Single-element set holding 2130968667. styleable50Attr0 and styleable48Attr0 are both 0 and
     * both read that same id from their own arrays.
     */
    public static final int[] styleable50 = new int[]{
            2130968667
    };

    public static final int styleable50Attr0 = 0;

    /**
     * Two higher-range ids; no index constants.
     */
    public static final int[] styleable51 = new int[]{
            2130969153,
            2130969252
    };

    /**
     * Seven consecutive ids, 2130969061 to 2130969067, so each position equals the id minus
     * 2130969061.
     */
    public static final int[] styleable52 = new int[]{
            2130969061,
            2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066,
            2130969067
    };

    /**
     * Ten ids: five lower-range ids at indices 0 to 4, then five higher-range ids. 2130969068 to
     * 2130969070 are consecutive.
     */
    public static final int[] styleable53 = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969059,
            2130969068,
            2130969069,
            2130969070,
            2130969776
    };

    /**
     * Three ids, each with a constant; two lower-range ids come before 2130969072.
     */
    public static final int[] styleable54 = new int[]{
            16843017,
            16843264,
            2130969072
    };

    public static final int styleable54Attr0 = 0;

    public static final int styleable54Attr1 = 1;

    public static final int styleable54Attr2 = 2;

    /**
     * Three lower-range ids. styleable56 is this set without the middle id 16842960, so index 1
     * reads 16842960 here but 16842961 there.
     */
    public static final int[] styleable55 = new int[]{
            16842755,
            16842960,
            16842961
    };

    /**
     * Two ids, read by literal positions; see styleable55 for how its indices differ from that
     * set.
     */
    public static final int[] styleable56 = new int[]{
            16842755,
            16842961
    };

    /**
     * Twelve lower-range ids, the last four consecutive from 16844048; no index constants.
     */
    public static final int[] styleable57 = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    /**
     * Two lower-range ids. 16843173 also opens styleable36 and is index 2 of styleable98.
     */
    public static final int[] styleable58 = new int[]{
            16843173,
            16844052
    };

    /**
     * Fourteen higher-range ids. Indices 5 to 8 hold the consecutive run 2130969115 to 2130969118.
     */
    public static final int[] styleable59 = new int[]{
            2130968625,
            2130968678,
            2130968700,
            2130968881,
            2130968901,
            2130969115,
            2130969116,
            2130969117,
            2130969118,
            2130969416,
            2130969494,
            2130969495,
            2130969497,
            2130969800
    };

    /**
     * Seven ids equal to styleable24 at indices 13 to 19, in the same order, so position i here
     * matches position i + 13 there. Worked case: styleable24Attr16 is 16, reading 2130969419,
     * which is styleable60[3].
     */
    public static final int[] styleable60 = new int[]{
            2130969277,
            2130969278,
            2130969279,
            2130969419,
            2130969421,
            2130969422,
            2130969425
    };

    /**
     * Nineteen ids. Ten consecutive lower-range ids, 16843551 to 16843560, fill indices 0 to 9,
     * followed by 16843770 and 16843840.
     */
    public static final int[] styleable61 = new int[]{
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968903,
            2130969073,
            2130969388,
            2130969390,
            2130969767,
            2130969769,
            2130969771
    };

    /**
     * Twenty-one ids. The first sixteen match styleable64 exactly, but the last five are
     * 2130969802 to 2130969806 here and 2130969801 to 2130969805 there. Positions 16 to 20
     * therefore read ids one apart between the two sets.
     */
    public static final int[] styleable62 = new int[]{
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968903,
            2130969073,
            2130969388,
            2130969390,
            2130969769,
            2130969771,
            2130969802,
            2130969803,
            2130969804,
            2130969805,
            2130969806
    };

    /**
     * Twelve higher-range ids. Indices 6 to 9 hold the consecutive run 2130969436 to 2130969439.
     */
    public static final int[] styleable63 = new int[]{
            2130968903,
            2130968943,
            2130969073,
            2130969161,
            2130969390,
            2130969434,
            2130969436,
            2130969437,
            2130969438,
            2130969439,
            2130969546,
            2130969769
    };

    /**
     * Twenty-one ids matching styleable62 in their first sixteen positions; its tail starts one id
     * lower, at 2130969801.
     */
    public static final int[] styleable64 = new int[]{
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968903,
            2130969073,
            2130969388,
            2130969390,
            2130969769,
            2130969771,
            2130969801,
            2130969802,
            2130969803,
            2130969804,
            2130969805
    };

    /**
     * Thirteen higher-range ids, including two runs of three consecutive ids at the end:
     * 2130969773 to 2130969775 and 2130969795 to 2130969797.
     */
    public static final int[] styleable65 = new int[]{
            2130969073,
            2130969390,
            2130969391,
            2130969392,
            2130969408,
            2130969410,
            2130969411,
            2130969773,
            2130969774,
            2130969775,
            2130969795,
            2130969796,
            2130969797
    };

    /**
     * Seventy-six ids with no index constants. Its long run from 2130969184 skips 2130969218, so
     * entries after that gap sit one place earlier than a gapless run would put them.
     */
    public static final int[] styleable66 = new int[]{
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968664,
            2130968665,
            2130968666,
            2130968744,
            2130968862,
            2130968863,
            2130969079,
            2130969184,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969242,
            2130969247,
            2130969326,
            2130969330,
            2130969337,
            2130969341
    };

    /**
     * Nine ids; five lower-range ids come before four higher-range ones.
     */
    public static final int[] styleable67 = new int[]{
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968932,
            2130968937,
            2130969331,
            2130969533
    };

    /**
     * Four lower-range ids; 16842931 at index 0 is shared with styleable2, styleable43 and
     * styleable101.
     */
    public static final int[] styleable68 = new int[]{
            16842931,
            16842996,
            16842997,
            16843137
    };

    /**
     * Two higher-range ids, read by literal positions.
     */
    public static final int[] styleable69 = new int[]{
            2130969119,
            2130969123
    };

    /**
     * Two consecutive lower-range ids, 16843436 and 16843437.
     */
    public static final int[] styleable70 = new int[]{
            16843436,
            16843437
    };

    /**
     * Four consecutive ids, 2130968648 to 2130968651, with one constant per position. Each
     * constant equals the id minus 2130968648.
     */
    public static final int[] styleable71 = new int[]{
            2130968648,
            2130968649,
            2130968650,
            2130968651
    };

    public static final int styleable71Attr0 = 0;

    public static final int styleable71Attr1 = 1;

    public static final int styleable71Attr2 = 2;

    public static final int styleable71Attr3 = 3;

    /**
     * Six consecutive ids, 2130969280 to 2130969285, with no index constants.
     */
    public static final int[] styleable72 = new int[]{
            2130969280,
            2130969281,
            2130969282,
            2130969283,
            2130969284,
            2130969285
    };

    /**
     * Six ids with constants 0 to 5. Indices 2 to 5 hold the consecutive run 2130969539 to
     * 2130969542.
     */
    public static final int[] styleable73 = new int[]{
            16843296,
            16843916,
            2130969539,
            2130969540,
            2130969541,
            2130969542
    };

    public static final int styleable73Attr0 = 0;

    public static final int styleable73Attr1 = 1;

    public static final int styleable73Attr2 = 2;

    public static final int styleable73Attr3 = 3;

    public static final int styleable73Attr4 = 4;

    public static final int styleable73Attr5 = 5;

    /**
     * Twenty-two ids. Constants cover 0 to 16 and 19 to 21; indices 17 and 18 hold 2130969518 and
     * 2130969526 and are read by literal. Indices 1 to 4 hold 16843191 to 16843194, the same first
     * four ids as styleable77.
     */
    public static final int[] styleable74 = new int[]{
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968655,
            2130968656,
            2130968889,
            2130968964,
            2130969101,
            2130969103,
            2130969104,
            2130969105,
            2130969107,
            2130969108,
            2130969492,
            2130969518,
            2130969526,
            2130969586,
            2130969587,
            2130969742
    };

    public static final int styleable74Attr0 = 0;

    public static final int styleable74Attr1 = 1;

    public static final int styleable74Attr2 = 2;

    public static final int styleable74Attr3 = 3;

    public static final int styleable74Attr4 = 4;

    public static final int styleable74Attr5 = 5;

    public static final int styleable74Attr6 = 6;

    public static final int styleable74Attr7 = 7;

    public static final int styleable74Attr8 = 8;

    public static final int styleable74Attr9 = 9;

    public static final int styleable74Attr10 = 10;

    public static final int styleable74Attr11 = 11;

    public static final int styleable74Attr12 = 12;

    public static final int styleable74Attr13 = 13;

    public static final int styleable74Attr14 = 14;

    public static final int styleable74Attr15 = 15;

    public static final int styleable74Attr16 = 16;

    /**
     * Resumes after styleable74Attr16, skipping positions 17 and 18; position 19 reads 2130969586.
     */
    public static final int styleable74Attr19 = 19;

    public static final int styleable74Attr20 = 20;

    public static final int styleable74Attr21 = 21;

    /**
     * Three ids, each with a constant. 2130969515 and 2130969545 here are at indices 4 and 6 of
     * styleable30.
     */
    public static final int[] styleable75 = new int[]{
            2130968749,
            2130969515,
            2130969545
    };

    public static final int styleable75Attr0 = 0;

    public static final int styleable75Attr1 = 1;

    public static final int styleable75Attr2 = 2;

    /**
     * Ten ids. Constants cover positions 1 to 4 and 6 to 9 only, so index 0 (16843277) and index 5
     * (2130969404) are read by literal. The last three entries are consecutive, from 2130969817 to
     * 2130969819, the largest id in the class.
     */
    public static final int[] styleable76 = new int[]{
            16843277,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130969404,
            2130969475,
            2130969817,
            2130969818,
            2130969819
    };

    public static final int styleable76Attr1 = 1;

    public static final int styleable76Attr2 = 2;

    public static final int styleable76Attr3 = 3;

    public static final int styleable76Attr4 = 4;

    public static final int styleable76Attr6 = 6;

    public static final int styleable76Attr7 = 7;

    public static final int styleable76Attr8 = 8;

    public static final int styleable76Attr9 = 9;

    /**
     * Ten ids with a constant for every position. Indices 0 to 3 are 16843191 to 16843194, the
     * same ids styleable74 keeps at 1 to 4, so equal ids sit one place lower here.
     */
    public static final int[] styleable77 = new int[]{
            16843191,
            16843192,
            16843193,
            16843194,
            2130969134,
            2130969146,
            2130969147,
            2130969154,
            2130969155,
            2130969159
    };

    public static final int styleable77Attr0 = 0;

    public static final int styleable77Attr1 = 1;

    public static final int styleable77Attr2 = 2;

    public static final int styleable77Attr3 = 3;

    public static final int styleable77Attr4 = 4;

    public static final int styleable77Attr5 = 5;

    public static final int styleable77Attr6 = 6;

    public static final int styleable77Attr7 = 7;

    public static final int styleable77Attr8 = 8;

    public static final int styleable77Attr9 = 9;

    /**
     * Thirteen ids. 2130968751 to 2130968756 fill indices 2 to 6 but skip 2130968752, so that
     * stretch is not fully consecutive.
     */
    public static final int[] styleable78 = new int[]{
            16843237,
            2130968728,
            2130968751,
            2130968753,
            2130968754,
            2130968755,
            2130968756,
            2130969492,
            2130969518,
            2130969526,
            2130969577,
            2130969586,
            2130969587
    };

    /**
     * Eleven ids. Constants cover 0 to 4 and 6 to 10, leaving index 5, which holds 2130968716, to
     * be read by literal. Index 10 holds 2130969788.
     */
    public static final int[] styleable79 = new int[]{
            16843015,
            2130968706,
            2130968708,
            2130968710,
            2130968711,
            2130968716,
            2130968743,
            2130968758,
            2130968980,
            2130968986,
            2130969788
    };

    public static final int styleable79Attr0 = 0;

    public static final int styleable79Attr1 = 1;

    public static final int styleable79Attr2 = 2;

    public static final int styleable79Attr3 = 3;

    public static final int styleable79Attr4 = 4;

    /**
     * Resumes after styleable79Attr4; position 6 reads 2130968743.
     */
    public static final int styleable79Attr6 = 6;

    public static final int styleable79Attr7 = 7;

    public static final int styleable79Attr8 = 8;

    public static final int styleable79Attr9 = 9;

    public static final int styleable79Attr10 = 10;

    /**
     * Two consecutive ids, 2130969578 and 2130969579.
     */
    public static final int[] styleable80 = new int[]{
            2130969578,
            2130969579
    };

    /**
     * Five higher-range ids with no index constants.
     */
    public static final int[] styleable81 = new int[]{
            2130968933,
            2130968935,
            2130968936,
            2130968938,
            2130969169
    };

    /**
     * Holds the two ids that styleable79 keeps at indices 5 and 10. styleable82Attr1 reads
     * 2130969788 here, while the same number used on styleable79 reads 2130968706.
     */
    public static final int[] styleable82 = new int[]{
            2130968716,
            2130969788
    };

    public static final int styleable82Attr0 = 0;

    public static final int styleable82Attr1 = 1;

    /**
     * The pair 2130969518, 2130969526, with constants 0 and 1. The same pair appears, adjacent and
     * in this order, in styleable24, styleable29, styleable49, styleable74, styleable78,
     * styleable101, styleable115, styleable118 and styleable130.
     */
    public static final int[] styleable83 = new int[]{
            2130969518,
            2130969526
    };

    public static final int styleable83Attr0 = 0;

    public static final int styleable83Attr1 = 1;

    /**
     * Six ids in two consecutive runs: 2130969709 to 2130969711 and 2130969760 to 2130969762.
     */
    public static final int[] styleable84 = new int[]{
            2130969709,
            2130969710,
            2130969711,
            2130969760,
            2130969761,
            2130969762
    };

    /**
     * Three ids, each with a constant. styleable86 differs only at index 0, so styleable85Attr1
     * and styleable86Attr1 both read 16844159, and both Attr2 constants read 2130969251.
     */
    public static final int[] styleable85 = new int[]{
            16843958,
            16844159,
            2130969251
    };

    public static final int styleable85Attr0 = 0;

    public static final int styleable85Attr1 = 1;

    public static final int styleable85Attr2 = 2;

    /**
     * Matches styleable85 except for index 0, which holds 16842804 here.
     */
    public static final int[] styleable86 = new int[]{
            16842804,
            16844159,
            2130969251
    };

    public static final int styleable86Attr0 = 0;

    public static final int styleable86Attr1 = 1;

    public static final int styleable86Attr2 = 2;

    /**
     * Two higher-range ids, read by literal positions.
     */
    public static final int[] styleable87 = new int[]{
            2130968794,
            2130969162
    };

    /**
     * Five higher-range ids; no index constants.
     */
    public static final int[] styleable88 = new int[]{
            2130969272,
            2130969274,
            2130969398,
            2130969595,
            2130969728
    };

    /**
     * Six lower-range ids. The last three, 16843230 to 16843232, are consecutive.
     */
    public static final int[] styleable89 = new int[]{
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    /**
     * Twenty-three ids. Thirteen lower-range ids fill indices 0 to 12, and ten higher-range ids
     * follow. Without constants, each is read by literal position.
     */
    public static final int[] styleable90 = new int[]{
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968592,
            2130968612,
            2130968614,
            2130968624,
            2130968866,
            2130969107,
            2130969108,
            2130969407,
            2130969531,
            2130969750
    };

    /**
     * Nine ids. Six consecutive lower-range ids, 16843052 to 16843057, sit at indices 1 to 6.
     */
    public static final int[] styleable91 = new int[]{
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969460,
            2130969588
    };

    /**
     * Six consecutive ids, 2130969342 to 2130969347.
     */
    public static final int[] styleable92 = new int[]{
            2130969342,
            2130969343,
            2130969344,
            2130969345,
            2130969346,
            2130969347
    };

    /**
     * Ten higher-range ids. It starts with 2130968628 and 2130968629, the same pair found at the
     * start of the higher-range part of styleable38.
     */
    public static final int[] styleable93 = new int[]{
            2130968628,
            2130968629,
            2130968943,
            2130969387,
            2130969389,
            2130969434,
            2130969468,
            2130969469,
            2130969470,
            2130969769
    };

    /**
     * Two higher-range ids.
     */
    public static final int[] styleable94 = new int[]{
            2130969409,
            2130969412
    };

    /**
     * Six higher-range ids; no index constants.
     */
    public static final int[] styleable95 = new int[]{
            2130968632,
            2130968902,
            2130969176,
            2130969348,
            2130969388,
            2130969535
    };

    /**
     * Two higher-range ids.
     */
    public static final int[] styleable96 = new int[]{
            2130968920,
            2130969177
    };

    /**
     * Three consecutive ids, 2130969637 to 2130969639.
     */
    public static final int[] styleable97 = new int[]{
            2130969637,
            2130969638,
            2130969639
    };

    /**
     * Five ids with a constant for each. Three lower-range ids come first, so styleable98Attr3
     * reads the first higher-range id, 2130969276.
     */
    public static final int[] styleable98 = new int[]{
            16843093,
            16843097,
            16843173,
            2130969276,
            2130969518
    };

    public static final int styleable98Attr0 = 0;

    public static final int styleable98Attr1 = 1;

    public static final int styleable98Attr2 = 2;

    public static final int styleable98Attr3 = 3;

    public static final int styleable98Attr4 = 4;

    /**
     * Fourteen higher-range ids with a constant for every position. Worked case: styleable99Attr1
     * is 1, reading 2130968964, and styleable99Attr13 reads the last id, 2130969332.
     */
    public static final int[] styleable99 = new int[]{
            2130968655,
            2130968964,
            2130969132,
            2130969133,
            2130969138,
            2130969139,
            2130969143,
            2130969144,
            2130969145,
            2130969157,
            2130969158,
            2130969159,
            2130969167,
            2130969332
    };

    public static final int styleable99Attr0 = 0;

    public static final int styleable99Attr1 = 1;

    public static final int styleable99Attr2 = 2;

    public static final int styleable99Attr3 = 3;

    public static final int styleable99Attr4 = 4;

    public static final int styleable99Attr5 = 5;

    public static final int styleable99Attr6 = 6;

    public static final int styleable99Attr7 = 7;

    public static final int styleable99Attr8 = 8;

    public static final int styleable99Attr9 = 9;

    public static final int styleable99Attr10 = 10;

    public static final int styleable99Attr11 = 11;

    public static final int styleable99Attr12 = 12;

    public static final int styleable99Attr13 = 13;

    /**
     * Five higher-range ids; 2130969419 and 2130969425 are shared with styleable24 and
     * styleable60.
     */
    public static final int[] styleable100 = new int[]{
            2130969082,
            2130969141,
            2130969334,
            2130969419,
            2130969425
    };

    /**
     * Thirty-five ids: four lower-range ids, then thirty-one higher-range ids. With no index
     * constants, every entry is read by literal position 0 to 34.
     */
    public static final int[] styleable101 = new int[]{
            16842931,
            16842964,
            16842973,
            16843039,
            2130968684,
            2130968935,
            2130968936,
            2130968954,
            2130968964,
            2130969082,
            2130969133,
            2130969135,
            2130969137,
            2130969138,
            2130969139,
            2130969140,
            2130969145,
            2130969146,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969152,
            2130969156,
            2130969159,
            2130969160,
            2130969332,
            2130969518,
            2130969526,
            2130969589,
            2130969590,
            2130969591,
            2130969592,
            2130969751
    };

    /**
     * Two higher-range ids.
     */
    public static final int[] styleable102 = new int[]{
            2130968791,
            2130969635
    };

    /**
     * Nineteen higher-range ids, including two consecutive runs: 2130969560 to 2130969564 and
     * 2130969752 to 2130969754.
     */
    public static final int[] styleable103 = new int[]{
            2130968638,
            2130968940,
            2130968941,
            2130968942,
            2130969250,
            2130969322,
            2130969329,
            2130969393,
            2130969402,
            2130969414,
            2130969493,
            2130969560,
            2130969561,
            2130969562,
            2130969563,
            2130969564,
            2130969752,
            2130969753,
            2130969754
    };

    /**
     * Three ids; 16843126 is also index 1 of styleable119.
     */
    public static final int[] styleable104 = new int[]{
            16843126,
            16843465,
            2130969415
    };

    /**
     * Single-element set; 0 is the only valid index.
     */
    public static final int[] styleable105 = new int[]{
            2130969574
    };

    /**
     * Five ids. 2130969218, at index 2, is the id that styleable66 leaves out of its long run.
     */
    public static final int[] styleable106 = new int[]{
            16842972,
            16843551,
            2130969218,
            2130969388,
            2130969798
    };

    /**
     * Single id 2130969308, which styleable33 keeps at index 1.
     */
    public static final int[] styleable107 = new int[]{
            2130969308
    };

    public static final int styleable107Attr0 = 0;

    /**
     * Two higher-range ids.
     */
    public static final int[] styleable108 = new int[]{
            2130969339,
            2130969790
    };

    /**
     * Two higher-range ids.
     */
    public static final int[] styleable109 = new int[]{
            2130969418,
            2130969424
    };

    /**
     * Twelve ids. Indices 3 to 7 hold the consecutive run 2130969017 to 2130969021.
     */
    public static final int[] styleable110 = new int[]{
            16842948,
            16842987,
            16842993,
            2130969017,
            2130969018,
            2130969019,
            2130969020,
            2130969021,
            2130969178,
            2130969491,
            2130969551,
            2130969566
    };

    /**
     * Single-element set.
     */
    public static final int[] styleable111 = new int[]{
            2130969127
    };

    /**
     * Single-element set with its one constant, 0.
     */
    public static final int[] styleable112 = new int[]{
            2130968674
    };

    public static final int styleable112Attr0 = 0;

    /**
     * Seventeen ids, four lower-range then thirteen higher-range; no index constants.
     */
    public static final int[] styleable113 = new int[]{
            16842970,
            16843039,
            16843296,
            16843364,
            2130968796,
            2130968857,
            2130968922,
            2130969077,
            2130969109,
            2130969175,
            2130969471,
            2130969472,
            2130969507,
            2130969508,
            2130969593,
            2130969602,
            2130969799
    };

    /**
     * Ten ids with a constant for each. The ids run from 2130968884 to 2130968894 but skip
     * 2130968890's predecessor, 2130968889, so positions 0 to 4 equal the id minus 2130968884 and
     * positions 5 to 9 equal it minus 2130968885.
     */
    public static final int[] styleable114 = new int[]{
            2130968884,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968890,
            2130968891,
            2130968892,
            2130968893,
            2130968894
    };

    public static final int styleable114Attr0 = 0;

    public static final int styleable114Attr1 = 1;

    public static final int styleable114Attr2 = 2;

    public static final int styleable114Attr3 = 3;

    public static final int styleable114Attr4 = 4;

    public static final int styleable114Attr5 = 5;

    public static final int styleable114Attr6 = 6;

    public static final int styleable114Attr7 = 7;

    public static final int styleable114Attr8 = 8;

    public static final int styleable114Attr9 = 9;

    /**
     * Eleven ids. 2130968873 to 2130968879 fill indices 0 to 6, followed by the shared pair
     * 2130969518 and 2130969526 and then 2130969586 and 2130969587.
     */
    public static final int[] styleable115 = new int[]{
            2130968873,
            2130968874,
            2130968875,
            2130968876,
            2130968877,
            2130968878,
            2130968879,
            2130969518,
            2130969526,
            2130969586,
            2130969587
    };

    /**
     * Twenty-two ids: five lower-range, then seventeen higher-range; no index constants.
     */
    public static final int[] styleable116 = new int[]{
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969080,
            2130969081,
            2130969165,
            2130969166,
            2130969707,
            2130969708,
            2130969712,
            2130969713,
            2130969714,
            2130969718,
            2130969719,
            2130969720,
            2130969724,
            2130969756,
            2130969757,
            2130969758,
            2130969763
    };

    /**
     * Three consecutive ids, 2130969548 to 2130969550.
     */
    public static final int[] styleable117 = new int[]{
            2130969548,
            2130969549,
            2130969550
    };

    /**
     * Ten ids with a constant for every position. Unlike styleable49, styleable74 and
     * styleable130, this set names the slots of the shared pair: styleable118Attr8 reads
     * 2130969518 and styleable118Attr9 reads 2130969526.
     */
    public static final int[] styleable118 = new int[]{
            16843039,
            2130968613,
            2130968630,
            2130968652,
            2130968655,
            2130968656,
            2130968964,
            2130969323,
            2130969518,
            2130969526
    };

    public static final int styleable118Attr0 = 0;

    public static final int styleable118Attr1 = 1;

    public static final int styleable118Attr2 = 2;

    public static final int styleable118Attr3 = 3;

    public static final int styleable118Attr4 = 4;

    public static final int styleable118Attr5 = 5;

    public static final int styleable118Attr6 = 6;

    public static final int styleable118Attr7 = 7;

    public static final int styleable118Attr8 = 8;

    public static final int styleable118Attr9 = 9;

    /**
     * Five ids: four lower-range, then 2130969455, which is also index 22 of styleable1.
     */
    public static final int[] styleable119 = new int[]{
            16842930,
            16843126,
            16843131,
            16843362,
            2130969455
    };

    /**
     * Two ids: the lower-range 16842960 and the higher-range 2130968864.
     */
    public static final int[] styleable120 = new int[]{
            16842960,
            2130968864
    };

    /**
     * Same six values as styleable8, held in its own array object.
     */
    public static final int[] styleable121 = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * Single id 16843161, which styleable9 keeps at index 1 and styleable10 keeps at index 0.
     */
    public static final int[] styleable122 = new int[]{
            16843161
    };

    /**
     * Single-element set.
     */
    public static final int[] styleable123 = new int[]{
            2130968923
    };

    /**
     * Fourteen ids: three lower-range, then eleven higher-range.
     */
    public static final int[] styleable124 = new int[]{
            16843044,
            16843045,
            16843074,
            2130969536,
            2130969559,
            2130969603,
            2130969604,
            2130969606,
            2130969715,
            2130969716,
            2130969717,
            2130969755,
            2130969765,
            2130969766
    };

    /**
     * Single id 2130969788, also the last entry of styleable79 and styleable82.
     */
    public static final int[] styleable125 = new int[]{
            2130969788
    };

    public static final int styleable125Attr0 = 0;

    /**
     * Three lower-range ids; no index constants.
     */
    public static final int[] styleable126 = new int[]{
            16842754,
            16842994,
            16843087
    };

    /**
     * Twenty-six ids with a constant for every position. Indices 0 to 21 are consecutive from
     * 2130969607, then come 2130969630, 2130969632, 2130969633 and 2130969634. So
     * styleable127Attr22 reads 2130969630, not 2130969629.
     */
    public static final int[] styleable127 = new int[]{
            2130969607,
            2130969608,
            2130969609,
            2130969610,
            2130969611,
            2130969612,
            2130969613,
            2130969614,
            2130969615,
            2130969616,
            2130969617,
            2130969618,
            2130969619,
            2130969620,
            2130969621,
            2130969622,
            2130969623,
            2130969624,
            2130969625,
            2130969626,
            2130969627,
            2130969628,
            2130969630,
            2130969632,
            2130969633,
            2130969634
    };

    public static final int styleable127Attr0 = 0;

    public static final int styleable127Attr1 = 1;

    public static final int styleable127Attr2 = 2;

    public static final int styleable127Attr3 = 3;

    public static final int styleable127Attr4 = 4;

    public static final int styleable127Attr5 = 5;

    public static final int styleable127Attr6 = 6;

    public static final int styleable127Attr7 = 7;

    public static final int styleable127Attr8 = 8;

    public static final int styleable127Attr9 = 9;

    public static final int styleable127Attr10 = 10;

    public static final int styleable127Attr11 = 11;

    public static final int styleable127Attr12 = 12;

    public static final int styleable127Attr13 = 13;

    public static final int styleable127Attr14 = 14;

    public static final int styleable127Attr15 = 15;

    public static final int styleable127Attr16 = 16;

    public static final int styleable127Attr17 = 17;

    public static final int styleable127Attr18 = 18;

    public static final int styleable127Attr19 = 19;

    public static final int styleable127Attr20 = 20;

    public static final int styleable127Attr21 = 21;

    public static final int styleable127Attr22 = 22;

    public static final int styleable127Attr23 = 23;

    public static final int styleable127Attr24 = 24;

    public static final int styleable127Attr25 = 25;

    /**
     * Sixteen ids. Constants cover 0 to 10, 12 and 14, so indices 11 (16844165), 13 (2130969069)
     * and 15 (2130969695) are read by literal. The last four ids match styleable18 at indices 16,
     * 17, 20 and 21.
     */
    public static final int[] styleable128 = new int[]{
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969060,
            2130969069,
            2130969640,
            2130969695
    };

    public static final int styleable128Attr0 = 0;

    public static final int styleable128Attr1 = 1;

    public static final int styleable128Attr2 = 2;

    public static final int styleable128Attr3 = 3;

    public static final int styleable128Attr4 = 4;

    public static final int styleable128Attr5 = 5;

    public static final int styleable128Attr6 = 6;

    public static final int styleable128Attr7 = 7;

    public static final int styleable128Attr8 = 8;

    public static final int styleable128Attr9 = 9;

    public static final int styleable128Attr10 = 10;

    /**
     * Follows styleable128Attr10 directly; position 12 reads 2130969060.
     */
    public static final int styleable128Attr12 = 12;

    public static final int styleable128Attr14 = 14;

    /**
     * Single-element set with its one constant, 0.
     */
    public static final int[] styleable129 = new int[]{
            2130969690
    };

    public static final int styleable129Attr0 = 0;

    /**
     * Sixty-seven ids, the largest set with index constants. Constants cover 0 to 56 and 59 to 66;
     * indices 57 and 58 hold 2130969518 and 2130969526 and are read by literal. Worked case:
     * styleable130Attr56 reads 2130969459.
     */
    public static final int[] styleable130 = new int[]{
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            16843095,
            16843098,
            2130968689,
            2130968690,
            2130968691,
            2130968692,
            2130968693,
            2130968694,
            2130968695,
            2130968696,
            2130968697,
            2130968698,
            2130968699,
            2130968895,
            2130968896,
            2130968897,
            2130968898,
            2130968899,
            2130968900,
            2130968970,
            2130968971,
            2130968972,
            2130968973,
            2130968974,
            2130968975,
            2130968981,
            2130968982,
            2130968983,
            2130968984,
            2130968985,
            2130968987,
            2130968988,
            2130968992,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969092,
            2130969093,
            2130969094,
            2130969095,
            2130969429,
            2130969430,
            2130969431,
            2130969432,
            2130969433,
            2130969443,
            2130969444,
            2130969445,
            2130969457,
            2130969458,
            2130969459,
            2130969518,
            2130969526,
            2130969569,
            2130969570,
            2130969571,
            2130969572,
            2130969573,
            2130969599,
            2130969600,
            2130969601
    };

    public static final int styleable130Attr0 = 0;

    public static final int styleable130Attr1 = 1;

    public static final int styleable130Attr2 = 2;

    public static final int styleable130Attr3 = 3;

    public static final int styleable130Attr4 = 4;

    public static final int styleable130Attr5 = 5;

    public static final int styleable130Attr6 = 6;

    public static final int styleable130Attr7 = 7;

    public static final int styleable130Attr8 = 8;

    public static final int styleable130Attr9 = 9;

    public static final int styleable130Attr10 = 10;

    public static final int styleable130Attr11 = 11;

    public static final int styleable130Attr12 = 12;

    public static final int styleable130Attr13 = 13;

    public static final int styleable130Attr14 = 14;

    public static final int styleable130Attr15 = 15;

    public static final int styleable130Attr16 = 16;

    public static final int styleable130Attr17 = 17;

    public static final int styleable130Attr18 = 18;

    public static final int styleable130Attr19 = 19;

    public static final int styleable130Attr20 = 20;

    public static final int styleable130Attr21 = 21;

    public static final int styleable130Attr22 = 22;

    public static final int styleable130Attr23 = 23;

    public static final int styleable130Attr24 = 24;

    public static final int styleable130Attr25 = 25;

    public static final int styleable130Attr26 = 26;

    public static final int styleable130Attr27 = 27;

    public static final int styleable130Attr28 = 28;

    public static final int styleable130Attr29 = 29;

    public static final int styleable130Attr30 = 30;

    public static final int styleable130Attr31 = 31;

    public static final int styleable130Attr32 = 32;

    public static final int styleable130Attr33 = 33;

    public static final int styleable130Attr34 = 34;

    public static final int styleable130Attr35 = 35;

    public static final int styleable130Attr36 = 36;

    public static final int styleable130Attr37 = 37;

    public static final int styleable130Attr38 = 38;

    public static final int styleable130Attr39 = 39;

    public static final int styleable130Attr40 = 40;

    public static final int styleable130Attr41 = 41;

    public static final int styleable130Attr42 = 42;

    public static final int styleable130Attr43 = 43;

    public static final int styleable130Attr44 = 44;

    public static final int styleable130Attr45 = 45;

    public static final int styleable130Attr46 = 46;

    public static final int styleable130Attr47 = 47;

    public static final int styleable130Attr48 = 48;

    public static final int styleable130Attr49 = 49;

    public static final int styleable130Attr50 = 50;

    public static final int styleable130Attr51 = 51;

    public static final int styleable130Attr52 = 52;

    public static final int styleable130Attr53 = 53;

    public static final int styleable130Attr54 = 54;

    public static final int styleable130Attr55 = 55;

    public static final int styleable130Attr56 = 56;

    /**
     * Resumes after styleable130Attr56; position 59 reads 2130969569, the first id after the
     * unnamed pair.
     */
    public static final int styleable130Attr59 = 59;

    public static final int styleable130Attr60 = 60;

    public static final int styleable130Attr61 = 61;

    public static final int styleable130Attr62 = 62;

    public static final int styleable130Attr63 = 63;

    public static final int styleable130Attr64 = 64;

    public static final int styleable130Attr65 = 65;

    public static final int styleable130Attr66 = 66;

    /**
     * Three ids with a constant for each. 16842804 at index 0 is followed by the consecutive pair
     * 2130968976 and 2130968977.
     */
    public static final int[] styleable131 = new int[]{
            16842804,
            2130968976,
            2130968977
    };

    public static final int styleable131Attr0 = 0;

    public static final int styleable131Attr1 = 1;

    public static final int styleable131Attr2 = 2;

    /**
     * Thirty ids with no index constants. Indices 5 to 10 hold the same consecutive run,
     * 2130968867 to 2130968872, that styleable1 keeps at 3 to 8.
     */
    public static final int[] styleable132 = new int[]{
            16842927,
            16843072,
            2130968707,
            2130968804,
            2130968805,
            2130968867,
            2130968868,
            2130968869,
            2130968870,
            2130968871,
            2130968872,
            2130969271,
            2130969273,
            2130969324,
            2130969332,
            2130969396,
            2130969397,
            2130969455,
            2130969594,
            2130969596,
            2130969597,
            2130969727,
            2130969731,
            2130969732,
            2130969733,
            2130969734,
            2130969735,
            2130969736,
            2130969738,
            2130969739
    };

    /**
     * Eight ids, all lower-range except the last, 2130968655.
     */
    public static final int[] styleable133 = new int[]{
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968655
    };

    /**
     * Twelve ids: nine consecutive lower-range ids from 16843552 to 16843560, then 16843770,
     * 16843840 and 2130969767.
     */
    public static final int[] styleable134 = new int[]{
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130969767
    };

    /**
     * Eleven ids: 16842960 at index 0, then ten higher-range ids.
     */
    public static final int[] styleable135 = new int[]{
            16842960,
            2130968645,
            2130968860,
            2130968861,
            2130968959,
            2130969177,
            2130969385,
            2130969434,
            2130969567,
            2130969768,
            2130969770
    };

    /**
     * Five ids: 2130968864, then the consecutive run 2130969484 to 2130969487.
     */
    public static final int[] styleable136 = new int[]{
            2130968864,
            2130969484,
            2130969485,
            2130969486,
            2130969487
    };

    /**
     * Five ids. 16842752 at index 0 is the smallest id in the class.
     */
    public static final int[] styleable137 = new int[]{
            16842752,
            16842970,
            2130969420,
            2130969423,
            2130969705
    };

    /**
     * Three ids: 16842964, then the consecutive pair 2130968655 and 2130968656.
     */
    public static final int[] styleable138 = new int[]{
            16842964,
            2130968655,
            2130968656
    };

    /**
     * Single-element set holding 16842948.
     */
    public static final int[] styleable139 = new int[]{
            16842948
    };

    /**
     * Three lower-range ids; read by literal positions 0 to 2.
     */
    public static final int[] styleable140 = new int[]{
            16842960,
            16842994,
            16842995
    };
}
