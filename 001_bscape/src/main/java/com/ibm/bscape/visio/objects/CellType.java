/*
 * Maps the Cell_Type XML type of the Visio 2003 core namespace onto a Java object holding one
 * element text and four string attributes, and serves as the base class for the cell types listed
 * below. JAXB fills and writes the fields directly, so the getters and setters are plain accessors
 * for Java callers and take no part in binding. Every property is a String, so no number, formula
 * or unit is parsed or checked here and callers convert the text themselves. A subclass that
 * declares no fields marshals and unmarshals exactly as this class does, differing only in its XML
 * type name.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * With field access JAXB binds the annotated fields themselves, not the accessor methods;
 * propOrder names only value because attributes have no element order to fix.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cell_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "value"
})
@XmlSeeAlso({
    // Registers every listed subclass with the JAXB context whenever CellType is bound, so an
    // element typed as Cell_Type but carrying an xsi:type of one of these names unmarshals into
    // that subclass, and a subclass instance marshals with its own type name. A subclass dropped
    // from this list is known to the context only if some other bound class references it;
    // otherwise marshalling it through a CellType-typed property fails with a class-not-known
    // error and its xsi:type cannot be resolved on reading.
    BottomMarginType.class,
    RTLTextType.class,
    BegTriggerType.class,
    NameUnivType.class,
    LineWeightType.class,
    BlurType.class,
    YGridOriginType.class,
    TextBkgndTransType.class,
    DblUnderlineType.class,
    XJustifyType.class,
    PagesYType.class,
    HighlightType.class,
    InhibitSnapType.class,
    PreviewScopeType.class,
    FillForegndTransType.class,
    IsDropTargetType.class,
    ShapePermeableXType.class,
    AvenueSizeYType.class,
    RouteStyleType.class,
    CenterYType.class,
    UseNationalDigitType.class,
    TxtPinXType.class,
    ConLineJumpDirXType.class,
    AlignmentType.class,
    LockFormatType.class,
    ShdwTypeType.class,
    BulletType.class,
    NoHyphenateType.class,
    LineAdjustToType.class,
    UseVerticalType.class,
    PageRightMarginType.class,
    EnableLinePropsType.class,
    AlignRightType.class,
    TxtLocPinYType.class,
    EndArrowSizeType.class,
    LineRouteExtType.class,
    NameType.class,
    XConType.class,
    LineJumpFactorXType.class,
    IsSnapTargetType.class,
    UICodType.class,
    YRulerOriginType.class,
    ImgOffsetXType.class,
    DynamicsOffType.class,
    FontPositionType.class,
    ShapePlaceFlipType.class,
    ObjectKindType.class,
    VerticalAlignType.class,
    ScaleXType.class,
    PositionType.class,
    ShdwPatternType.class,
    LockAspectType.class,
    PinXType.class,
    ResizePageType.class,
    ShapeShdwOffsetXType.class,
    ShdwForegndType.class,
    TxtWidthType.class,
    LeftMarginType.class,
    PrintGridType.class,
    IndFirstType.class,
    NewWindowType.class,
    BeginXType.class,
    HiddenType.class,
    LeaderType.class,
    XGridSpacingType.class,
    SizeType.class,
    IndRightType.class,
    DenoiseType.class,
    LockGroupType.class,
    AlignBottomType.class,
    ButtonFaceType.class,
    InvisibleType.class,
    ShapeKeywordsType.class,
    ShapePermeableYType.class,
    ActiveType.class,
    UICatType.class,
    YDynType.class,
    LockBeginType.class,
    LinePatternType.class,
    AlignCenterType.class,
    CurrentIndexType.class,
    TextPosAfterBulletType.class,
    AddressType.class,
    TxtPinYType.class,
    AsianFontType.class,
    ConLineJumpDirYType.class,
    EndArrowType.class,
    CopyrightType.class,
    HideForApplyType.class,
    LocalizeBulletFontType.class,
    LockVtxEditType.class,
    FillBkgndTransType.class,
    InconsistentType.class,
    RoundingType.class,
    ConLineJumpCodeType.class,
    UpdateAlignBoxType.class,
    YRulerDensityType.class,
    LineJumpFactorYType.class,
    GammaType.class,
    GrammarType.class,
    CheckedType.class,
    ImgOffsetYType.class,
    SortKeyType.class,
    PaperKindType.class,
    TypeType.class,
    LocalizeFontType.class,
    LockHeightType.class,
    LineJumpStyleType.class,
    ScaleYType.class,
    FontType.class,
    DateType.class,
    ShdwBkgndType.class,
    YGridDensityType.class,
    PageShapeSplitType.class,
    PageBottomMarginType.class,
    PinYType.class,
    PromptType.class,
    ShapeShdwOffsetYType.class,
    PageScaleType.class,
    PageHeightType.class,
    StyleType.class,
    BeginYType.class,
    LineAdjustFromType.class,
    EventDropType.class,
    CanGlueType.class,
    OutlineType.class,
    CommentType.class,
    SpBeforeType.class,
    NoCtlHandlesType.class,
    EditModeType.class,
    PlaceStyleType.class,
    LockRotateType.class,
    LocPinXType.class,
    TheDataType.class,
    EventXFModType.class,
    DirXType.class,
    NonPrintingType.class,
    DontMoveChildrenType.class,
    LockMoveXType.class,
    ComplexScriptSizeType.class,
    EventDblClickType.class,
    SmartTagType.class,
    FlipXType.class,
    TxtAngleType.class,
    LockCalcWHType.class,
    PlowCodeType.class,
    PrintType.class,
    NoSnapType.class,
    LockType.class,
    AutoGenType.class,
    XDynType.class,
    TheTextType.class,
    EndTriggerType.class,
    DescriptionType.class,
    LockWidthType.class,
    LabelType.class,
    LineColorType.class,
    DisplayModeType.class,
    DynFeedbackType.class,
    LocaleType.class,
    ShapePermeablePlaceType.class,
    ResizeModeType.class,
    ShapeSplittableType.class,
    AlignTopType.class,
    LocalizeMergeType.class,
    DropOnPageScaleType.class,
    ConLineJumpStyleType.class,
    ComplexScriptFontType.class,
    LocPinYType.class,
    PageLeftMarginType.class,
    LockCustPropType.class,
    DocLangIDType.class,
    MenuType.class,
    DefaultTabStopType.class,
    SharpenType.class,
    ObjTypeType.class,
    LineJumpCodeType.class,
    DirYType.class,
    LangIDType.class,
    FlagsType.class,
    ColorTransType.class,
    TagNameType.class,
    XGridOriginType.class,
    ImgWidthType.class,
    LockTextEditType.class,
    ReviewerIDType.class,
    SpAfterType.class,
    ExtraInfoType.class,
    LockMoveYType.class,
    ShdwBkgndTransType.class,
    PageWidthType.class,
    NoObjHandlesType.class,
    IsTextEditTargetType.class,
    BulletFontType.class,
    FlipYType.class,
    EnableGridType.class,
    OverlineType.class,
    WidthType.class,
    ContrastType.class,
    EnableTextPropsType.class,
    LockPreviewType.class,
    PreviewQualityType.class,
    BrightnessType.class,
    FontDirectionType.class,
    GlueTypeType.class,
    BlockSizeXType.class,
    PerpendicularType.class,
    LockSelectType.class,
    TextBkgndType.class,
    LineToNodeXType.class,
    XRulerOriginType.class,
    ShapeShdwTypeType.class,
    NoShowType.class,
    UIFmtType.class,
    FormatType.class,
    BeginGroupType.class,
    PosType.class,
    ShdwScaleFactorType.class,
    ShapeShdwObliqueAngleType.class,
    SnapType.class,
    ShapeRouteStyleType.class,
    PageLineJumpDirXType.class,
    LockCropType.class,
    SpellingType.class,
    MarkerIndexType.class,
    YJustifyType.class,
    DiacriticColorType.class,
    LockEndType.class,
    ShdwForegndTransType.class,
    HelpTopicType.class,
    CtrlAsInputType.class,
    DrawingScaleTypeType.class,
    YGridSpacingType.class,
    DefaultType.class,
    SelectModeType.class,
    OutputFormatType.class,
    PlaceFlipType.class,
    TextDirectionType.class,
    SpLineType.class,
    TopMarginType.class,
    ColorType.class,
    DrawingSizeTypeType.class,
    XType.class,
    LineToLineXType.class,
    CaseType.class,
    XRulerDensityType.class,
    ReadOnlyType.class,
    FontScaleType.class,
    TxtHeightType.class,
    GlueType.class,
    SubAddressType.class,
    FrameType.class,
    ViewMarkupType.class,
    BlockSizeYType.class,
    LineToNodeYType.class,
    NoAlignBoxType.class,
    EType.class,
    WalkPreferenceType.class,
    DoubleStrikethroughType.class,
    ShdwOffsetXType.class,
    DisabledType.class,
    LockDeleteType.class,
    VisibleType.class,
    AlignLeftType.class,
    XGridDensityType.class,
    EnableFillPropsType.class,
    UIVisibilityType.class,
    NoLiveDynamicsType.class,
    BeginArrowType.class,
    ShapeFixedCodeType.class,
    PageLineJumpDirYType.class,
    TextFlagsType.class,
    VerifyType.class,
    PageTopMarginType.class,
    PrintPageOrientationType.class,
    BulletFontSizeType.class,
    FillBkgndType.class,
    ConLineRouteExtType.class,
    StrikethruType.class,
    HeightType.class,
    ConFixedCodeType.class,
    NoBreakType.class,
    EndXType.class,
    HorzAlignType.class,
    AngleType.class,
    StatusType.class,
    ShdwObliqueAngleType.class,
    YConType.class,
    YType.class,
    LineToLineYType.class,
    PagesXType.class,
    ShapeShdwScaleFactorType.class,
    AvenueSizeXType.class,
    IndLeftType.class,
    CenterXType.class,
    CalendarType.class,
    PlaceDepthType.class,
    AlignMiddleType.class,
    LineColorTransType.class,
    ActionType.class,
    RightMarginType.class,
    UseKerningType.class,
    NoFillType.class,
    BeginArrowSizeType.class,
    LetterspaceType.class,
    ShdwOffsetYType.class,
    ShapeSplitType.class,
    TransparencyType.class,
    TxtLocPinXType.class,
    InitialsType.class,
    OnPageType.class,
    DrawingScaleType.class,
    ImgHeightType.class,
    AddMarkupType.class,
    LineCapType.class,
    NoLineType.class,
    IsDropSourceType.class,
    ShapePlowCodeType.class,
    HideTextType.class,
    BulletStrType.class,
    FillPatternType.class,
    LayerMemberType.class,
    PaperSourceType.class,
    FillForegndType.class,
    EndYType.class
})
public class CellType {

    // Holds the element's text content; JAXB allows an @XmlValue property only when every other
    // mapped property is an attribute, so adding a child-element field here or in a subclass makes
    // context creation fail.
    @XmlValue
    protected String value;
    // Maps the attribute Unit; it stays null when the attribute is absent on reading, and a null
    // value is left out on writing.
    @XmlAttribute(name = "Unit")
    protected String unit;
    // Maps the attribute F as raw text with no parsing; like the other attributes it is null when
    // absent.
    @XmlAttribute(name = "F")
    protected String f;
    // Maps the attribute Err as raw text; null when the attribute is absent.
    @XmlAttribute(name = "Err")
    protected String err;
    // Maps the attribute V as raw text; it is stored apart from the element text in value, so
    // changing one never updates the other.
    @XmlAttribute(name = "V")
    protected String v;

    // Returns the element text exactly as last unmarshalled or set, and null if neither has
    // happened.
    public String getValue() {
        return value;
    }

    // Stores the text as given, with no trimming or validation; JAXB writes this field back out as
    // the element content.
    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getF() {
        return f;
    }

    // Stores F unchanged; JAXB reads the field directly when marshalling, so binding never calls
    // this setter.
    public void setF(String f) {
        this.f = f;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

}
