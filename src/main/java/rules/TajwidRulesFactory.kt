/*
 * Builds the tajweed rules as three fixed groups of BelberexRule values, and every call creates
 * new lists. Most rules go through colour, which always fills the constructor the same way. The
 * two waqf rules are built directly: they put a symbol string in the second slot, and empty
 * strings where colour puts the code and the reference. getAllRules joins the groups in order,
 * giving 13 rules: 4, then 4, then 5.
 */
package rules

import kz.garvidor.qurankz.belberex.domain.BelberexRule

/** The tajweed rules, in the three groups of the rules screen. */
class TajwidRulesFactory {

    /**
     * Each colour call passes code, title, reference (written number:number) and description, in
     * that order.
     */
    fun firstGroupRules(): List<BelberexRule> = listOf(
        colour("ghunnah", "Ғұнна", "114:1",
            "<b>Ғұнна</primary_bold> – шәддалы <a>نّ</arabic> мен <a>مّ</arabic> әріптері мұрынмен екі харакат созылып оқылады."),
        colour("ikhfa", "Ихфа", "113:2",
            "<b>Ихфа</primary_bold> – сәкин нун не тәнуиннен кейін ихфа әріптерінің бірі келсе, нун ғұннамен жасырын оқылады."),
        colour("idghaam_ghunnah", "Ғұннамен идғам", "99:7",
            "<b>Идғам</primary_bold> – сәкин нун не тәнуиннен кейін <a>ي ن م و</arabic> әріптері келсе, нун сол әріпке қосылып, ғұннамен оқылады."),
        colour("iqlab", "Иқлаб", "104:4",
            "<b>Иқлаб</primary_bold> – сәкин нун не тәнуиннен кейін <a>ب</arabic> келсе, нун <a>م</arabic> болып, ғұннамен оқылады."),
    )

    fun secondGroupRules(): List<BelberexRule> = listOf(
        colour("madd_2", "Табиғи мад", "1:4",
            "<b>Табиғи мад</primary_bold> – созу әрпі екі харакат созылады."),
        colour("madd_muttasil", "Муттасил мад", "110:1",
            "<b>Муттасил мад</primary_bold> – созу әрпінен кейін сол сөзде хамза келсе, төрт-бес харакат созылады."),
        colour("madd_munfasil", "Мунфасил мад", "109:2",
            "<b>Мунфасил мад</primary_bold> – сөз соңындағы созу әрпінен кейін келесі сөз хамзамен басталса, төрт-бес харакат созылады."),
        colour("madd_6", "Лазым мад", "1:7",
            "<b>Лазым мад</primary_bold> – созу әрпінен кейін шәдда не сукун келсе, алты харакат созылады."),
    )

    fun thirdGroupRules(): List<BelberexRule> = listOf(
        colour("qalqalah", "Қалқала", "112:3",
            "<b>Қалқала</primary_bold> – сукунды <a>ق ط ب ج د</arabic> әріптері дірілдетіп, жаңғырта оқылады."),
        colour("hamzat_wasl", "Уасл хамзасы", "1:2",
            "<b>Уасл хамзасы</primary_bold> – сөз алдыңғы сөзге жалғанып оқылғанда айтылмайды."),
        colour("lam_shamsiyyah", "Шәмси лам", "1:3",
            "<b>Шәмси лам</primary_bold> – <a>ال</arabic> артикліндегі лам келесі шәддалы әріпке қосылып, оқылмайды."),
        BelberexRule("waqf_lazim", "\u06d8", "Міндетті тоқтау", "",
            "<b>Мим</primary_bold> белгісінде тоқтау міндетті.", ""),
        BelberexRule("waqf_jaiz", "\u06d6", "Тоқтаған жөн", "",
            "<b>Салә</primary_bold> белгісінде жалғап оқуға болады, бірақ тоқтаған жөн.", ""),
    )

    /**
     * Returns a new list on every call. All 13 codes are distinct, so callers can look a rule up
     * by code across the groups.
     */
    fun getAllRules(): List<BelberexRule> = firstGroupRules() + secondGroupRules() + thirdGroupRules()

    /**
     * Puts null in the second slot and repeats code in the fourth, so a colour rule's code fills
     * two slots. The reference comes third in the call but goes last to the constructor.
     */
    private fun colour(code: String, title: String, reference: String, description: String) =
        BelberexRule(code, null, title, code, description, reference)
}
