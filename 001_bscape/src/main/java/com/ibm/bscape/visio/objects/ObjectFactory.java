package com.ibm.bscape.visio.objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ibm.bscape.visio.objects package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _VisioDocument_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "VisioDocument");
    /**
     * Each constant from here to Char is used only by a factory method whose declaration is scoped
     * to ShapeSheetType. The field name joins that scope to the element name. The local part is
     * the element name itself and is case-sensitive, so renaming the field is harmless but
     * changing the string is not.
     */
    private final static QName _ShapeSheetTypeLayout_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Layout");
    private final static QName _ShapeSheetTypeMisc_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Misc");
    private final static QName _ShapeSheetTypeText_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Text");
    private final static QName _ShapeSheetTypeTextXForm_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "TextXForm");
    private final static QName _ShapeSheetTypeAnnotation_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Annotation");
    private final static QName _ShapeSheetTypePara_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Para");
    private final static QName _ShapeSheetTypeConnectionABCD_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "ConnectionABCD");
    private final static QName _ShapeSheetTypeTextBlock_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "TextBlock");
    private final static QName _ShapeSheetTypePageProps_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "PageProps");
    private final static QName _ShapeSheetTypeProp_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Prop");
    private final static QName _ShapeSheetTypeHyperlink_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Hyperlink");
    private final static QName _ShapeSheetTypeField_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Field");
    private final static QName _ShapeSheetTypeScratch_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Scratch");
    private final static QName _ShapeSheetTypeGeom_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Geom");
    private final static QName _ShapeSheetTypeTabs_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Tabs");
    private final static QName _ShapeSheetTypeGroup_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Group");
    private final static QName _ShapeSheetTypeStyleProp_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "StyleProp");
    private final static QName _ShapeSheetTypeLine_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Line");
    private final static QName _ShapeSheetTypeSmartTagDef_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "SmartTagDef");
    /**
     * Data1, Data2 and Data3 are separate elements with separate types. Each QName is paired with
     * its own factory method, so they must not be swapped.
     */
    private final static QName _ShapeSheetTypeData2_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Data2");
    private final static QName _ShapeSheetTypeData3_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Data3");
    private final static QName _ShapeSheetTypeUser_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "User");
    private final static QName _ShapeSheetTypeXForm1D_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "XForm1D");
    private final static QName _ShapeSheetTypeHelp_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Help");
    private final static QName _ShapeSheetTypePrintProps_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "PrintProps");
    private final static QName _ShapeSheetTypeFill_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Fill");
    private final static QName _ShapeSheetTypeLayerMem_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "LayerMem");
    private final static QName _ShapeSheetTypeReviewer_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Reviewer");
    private final static QName _ShapeSheetTypeAlign_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Align");
    private final static QName _ShapeSheetTypeData1_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Data1");
    private final static QName _ShapeSheetTypeDocProps_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "DocProps");
    private final static QName _ShapeSheetTypeProtection_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Protection");
    private final static QName _ShapeSheetTypePageLayout_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "PageLayout");
    private final static QName _ShapeSheetTypeEvent_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Event");
    private final static QName _ShapeSheetTypeImage_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Image");
    private final static QName _ShapeSheetTypeRulerGrid_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "RulerGrid");
    private final static QName _ShapeSheetTypeXForm_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "XForm");
    private final static QName _ShapeSheetTypeControl_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Control");
    private final static QName _ShapeSheetTypeForeignData_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "ForeignData");
    private final static QName _ShapeSheetTypeConnection_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Connection");
    private final static QName _ShapeSheetTypeLayer_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Layer");
    private final static QName _ShapeSheetTypeAct_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Act");
    private final static QName _ShapeSheetTypeForeign_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Foreign");
    private final static QName _ShapeSheetTypeChar_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "Char");
    /**
     * These four local names are lower case, unlike the rest. XML names are case-sensitive, so
     * they must stay exactly as written to match elements under TextCellType.
     */
    private final static QName _TextCellTypeTp_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "tp");
    private final static QName _TextCellTypeCp_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "cp");
    private final static QName _TextCellTypeFld_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "fld");
    private final static QName _TextCellTypePp_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "pp");
    /**
     * This is the only declaration scoped to ExtendableCellType. It is kept apart from the
     * ShapeSheetType group so that SolutionXML resolves only inside that type.
     */
    private final static QName _ExtendableCellTypeSolutionXML_QNAME = new QName("http://schemas.microsoft.com/visio/2003/core", "SolutionXML");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.bscape.visio.objects
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link LeftMarginType }
     * 
     */
    public LeftMarginType createLeftMarginType() {
        // Every plain create method below returns a new instance on each call with nothing cached.
        // Two calls never share state, and the caller owns the result.
        return new LeftMarginType();
    }

    /**
     * Create an instance of {@link LockHeightType }
     * 
     */
    public LockHeightType createLockHeightType() {
        return new LockHeightType();
    }

    /**
     * Create an instance of {@link LineJumpFactorXType }
     * 
     */
    public LineJumpFactorXType createLineJumpFactorXType() {
        return new LineJumpFactorXType();
    }

    /**
     * Create an instance of {@link PlowCodeType }
     * 
     */
    public PlowCodeType createPlowCodeType() {
        return new PlowCodeType();
    }

    /**
     * Create an instance of {@link IsDropTargetType }
     * 
     */
    public IsDropTargetType createIsDropTargetType() {
        return new IsDropTargetType();
    }

    /**
     * Create an instance of {@link TxtPinYType }
     * 
     */
    public TxtPinYType createTxtPinYType() {
        return new TxtPinYType();
    }

    /**
     * Create an instance of {@link PrintSetupType }
     * 
     */
    public PrintSetupType createPrintSetupType() {
        return new PrintSetupType();
    }

    /**
     * Create an instance of {@link TimeSavedType }
     * 
     */
    public TimeSavedType createTimeSavedType() {
        return new TimeSavedType();
    }

    /**
     * Create an instance of {@link StrikethruType }
     * 
     */
    public StrikethruType createStrikethruType() {
        return new StrikethruType();
    }

    /**
     * Create an instance of {@link TabType }
     * 
     */
    public TabType createTabType() {
        return new TabType();
    }

    /**
     * Create an instance of {@link DynFeedbackType }
     * 
     */
    public DynFeedbackType createDynFeedbackType() {
        return new DynFeedbackType();
    }

    /**
     * Create an instance of {@link LineToLineXType }
     * 
     */
    public LineToLineXType createLineToLineXType() {
        return new LineToLineXType();
    }

    /**
     * Create an instance of {@link LayerType }
     * 
     */
    public LayerType createLayerType() {
        return new LayerType();
    }

    /**
     * Create an instance of {@link ShdwScaleFactorType }
     * 
     */
    public ShdwScaleFactorType createShdwScaleFactorType() {
        return new ShdwScaleFactorType();
    }

    /**
     * Create an instance of {@link EventListType }
     * 
     */
    public EventListType createEventListType() {
        return new EventListType();
    }

    /**
     * Create an instance of {@link MarkerIndexType }
     * 
     */
    public MarkerIndexType createMarkerIndexType() {
        return new MarkerIndexType();
    }

    /**
     * Create an instance of {@link DescType }
     * 
     */
    public DescType createDescType() {
        return new DescType();
    }

    /**
     * Create an instance of {@link NamedRowType }
     * 
     */
    public NamedRowType createNamedRowType() {
        return new NamedRowType();
    }

    /**
     * Create an instance of {@link DenoiseType }
     * 
     */
    public DenoiseType createDenoiseType() {
        return new DenoiseType();
    }

    /**
     * Create an instance of {@link KeywordsType }
     * 
     */
    public KeywordsType createKeywordsType() {
        return new KeywordsType();
    }

    /**
     * Create an instance of {@link ImgOffsetYType }
     * 
     */
    public ImgOffsetYType createImgOffsetYType() {
        return new ImgOffsetYType();
    }

    /**
     * Create an instance of {@link EndYType }
     * 
     */
    public EndYType createEndYType() {
        return new EndYType();
    }

    /**
     * Create an instance of {@link PageWidthType }
     * 
     */
    public PageWidthType createPageWidthType() {
        return new PageWidthType();
    }

    /**
     * Create an instance of {@link XJustifyType }
     * 
     */
    public XJustifyType createXJustifyType() {
        return new XJustifyType();
    }

    /**
     * Create an instance of {@link LocPinYType }
     * 
     */
    public LocPinYType createLocPinYType() {
        return new LocPinYType();
    }

    /**
     * Create an instance of {@link ShapePermeableYType }
     * 
     */
    public ShapePermeableYType createShapePermeableYType() {
        return new ShapePermeableYType();
    }

    /**
     * Create an instance of {@link NamedIndexedRowType }
     * 
     */
    public NamedIndexedRowType createNamedIndexedRowType() {
        return new NamedIndexedRowType();
    }

    /**
     * Create an instance of {@link BeginGroupType }
     * 
     */
    public BeginGroupType createBeginGroupType() {
        return new BeginGroupType();
    }

    /**
     * Create an instance of {@link ImageType }
     * 
     */
    public ImageType createImageType() {
        return new ImageType();
    }

    /**
     * Create an instance of {@link NameUnivType }
     * 
     */
    public NameUnivType createNameUnivType() {
        return new NameUnivType();
    }

    /**
     * Create an instance of {@link ForeignDataType }
     * 
     */
    public ForeignDataType createForeignDataType() {
        return new ForeignDataType();
    }

    /**
     * Create an instance of {@link CopyrightType }
     * 
     */
    public CopyrightType createCopyrightType() {
        return new CopyrightType();
    }

    /**
     * Create an instance of {@link HideTextType }
     * 
     */
    public HideTextType createHideTextType() {
        return new HideTextType();
    }

    /**
     * Create an instance of {@link LeaderType }
     * 
     */
    public LeaderType createLeaderType() {
        return new LeaderType();
    }

    /**
     * Create an instance of {@link ShowConnectionPointsType }
     * 
     */
    public ShowConnectionPointsType createShowConnectionPointsType() {
        return new ShowConnectionPointsType();
    }

    /**
     * Create an instance of {@link PagesType }
     * 
     */
    public PagesType createPagesType() {
        return new PagesType();
    }

    /**
     * Create an instance of {@link YGridDensityType }
     * 
     */
    public YGridDensityType createYGridDensityType() {
        return new YGridDensityType();
    }

    /**
     * Create an instance of {@link ResizePageType }
     * 
     */
    public ResizePageType createResizePageType() {
        return new ResizePageType();
    }

    /**
     * Create an instance of {@link DirXType }
     * 
     */
    public DirXType createDirXType() {
        return new DirXType();
    }

    /**
     * Create an instance of {@link ShapeShdwOffsetYType }
     * 
     */
    public ShapeShdwOffsetYType createShapeShdwOffsetYType() {
        return new ShapeShdwOffsetYType();
    }

    /**
     * Create an instance of {@link XDynType }
     * 
     */
    public XDynType createXDynType() {
        return new XDynType();
    }

    /**
     * Create an instance of {@link CenterYType }
     * 
     */
    public CenterYType createCenterYType() {
        return new CenterYType();
    }

    /**
     * Create an instance of {@link ShapesType }
     * 
     */
    public ShapesType createShapesType() {
        return new ShapesType();
    }

    /**
     * Create an instance of {@link YRulerOriginType }
     * 
     */
    public YRulerOriginType createYRulerOriginType() {
        return new YRulerOriginType();
    }

    /**
     * Create an instance of {@link TextDirectionType }
     * 
     */
    public TextDirectionType createTextDirectionType() {
        return new TextDirectionType();
    }

    /**
     * Create an instance of {@link PlaceDepthType }
     * 
     */
    public PlaceDepthType createPlaceDepthType() {
        return new PlaceDepthType();
    }

    /**
     * Create an instance of {@link HeaderLeftType }
     * 
     */
    public HeaderLeftType createHeaderLeftType() {
        return new HeaderLeftType();
    }

    /**
     * Create an instance of {@link SpAfterType }
     * 
     */
    public SpAfterType createSpAfterType() {
        return new SpAfterType();
    }

    /**
     * Create an instance of {@link ColorEntryType }
     * 
     */
    public ColorEntryType createColorEntryType() {
        return new ColorEntryType();
    }

    /**
     * Create an instance of {@link BlurType }
     * 
     */
    public BlurType createBlurType() {
        return new BlurType();
    }

    /**
     * Create an instance of {@link ShapePlaceFlipType }
     * 
     */
    public ShapePlaceFlipType createShapePlaceFlipType() {
        return new ShapePlaceFlipType();
    }

    /**
     * Create an instance of {@link ShapeRouteStyleType }
     * 
     */
    public ShapeRouteStyleType createShapeRouteStyleType() {
        return new ShapeRouteStyleType();
    }

    /**
     * Create an instance of {@link HelpTopicType }
     * 
     */
    public HelpTopicType createHelpTopicType() {
        return new HelpTopicType();
    }

    /**
     * Create an instance of {@link LockSelectType }
     * 
     */
    public LockSelectType createLockSelectType() {
        return new LockSelectType();
    }

    /**
     * Create an instance of {@link LineJumpFactorYType }
     * 
     */
    public LineJumpFactorYType createLineJumpFactorYType() {
        return new LineJumpFactorYType();
    }

    /**
     * Create an instance of {@link InitialsType }
     * 
     */
    public InitialsType createInitialsType() {
        return new InitialsType();
    }

    /**
     * Create an instance of {@link StatusType }
     * 
     */
    public StatusType createStatusType() {
        return new StatusType();
    }

    /**
     * Create an instance of {@link PagesXType }
     * 
     */
    public PagesXType createPagesXType() {
        return new PagesXType();
    }

    /**
     * Create an instance of {@link ObjTypeType }
     * 
     */
    public ObjTypeType createObjTypeType() {
        return new ObjTypeType();
    }

    /**
     * Create an instance of {@link EventDropType }
     * 
     */
    public EventDropType createEventDropType() {
        return new EventDropType();
    }

    /**
     * Create an instance of {@link AlignTopType }
     * 
     */
    public AlignTopType createAlignTopType() {
        return new AlignTopType();
    }

    /**
     * Create an instance of {@link TxtHeightType }
     * 
     */
    public TxtHeightType createTxtHeightType() {
        return new TxtHeightType();
    }

    /**
     * Create an instance of {@link IconType }
     * 
     */
    public IconType createIconType() {
        return new IconType();
    }

    /**
     * Create an instance of {@link FldType }
     * 
     */
    public FldType createFldType() {
        return new FldType();
    }

    /**
     * Create an instance of {@link EnableFillPropsType }
     * 
     */
    public EnableFillPropsType createEnableFillPropsType() {
        return new EnableFillPropsType();
    }

    /**
     * Create an instance of {@link NoCtlHandlesType }
     * 
     */
    public NoCtlHandlesType createNoCtlHandlesType() {
        return new NoCtlHandlesType();
    }

    /**
     * Create an instance of {@link LineType }
     * 
     */
    public LineType createLineType() {
        return new LineType();
    }

    /**
     * Create an instance of {@link PrintType }
     * 
     */
    public PrintType createPrintType() {
        return new PrintType();
    }

    /**
     * Create an instance of {@link AnnotationType }
     * 
     */
    public AnnotationType createAnnotationType() {
        return new AnnotationType();
    }

    /**
     * Create an instance of {@link ShapeFixedCodeType }
     * 
     */
    public ShapeFixedCodeType createShapeFixedCodeType() {
        return new ShapeFixedCodeType();
    }

    /**
     * Create an instance of {@link XForm1DType }
     * 
     */
    public XForm1DType createXForm1DType() {
        return new XForm1DType();
    }

    /**
     * Create an instance of {@link HeightType }
     * 
     */
    public HeightType createHeightType() {
        return new HeightType();
    }

    /**
     * Create an instance of {@link LabelType }
     * 
     */
    public LabelType createLabelType() {
        return new LabelType();
    }

    /**
     * Create an instance of {@link CompanyType }
     * 
     */
    public CompanyType createCompanyType() {
        return new CompanyType();
    }

    /**
     * Create an instance of {@link CaseType }
     * 
     */
    public CaseType createCaseType() {
        return new CaseType();
    }

    /**
     * Create an instance of {@link ComplexScriptSizeType }
     * 
     */
    public ComplexScriptSizeType createComplexScriptSizeType() {
        return new ComplexScriptSizeType();
    }

    /**
     * Create an instance of {@link HeaderCenterType }
     * 
     */
    public HeaderCenterType createHeaderCenterType() {
        return new HeaderCenterType();
    }

    /**
     * Create an instance of {@link FlipXType }
     * 
     */
    public FlipXType createFlipXType() {
        return new FlipXType();
    }

    /**
     * Create an instance of {@link TitleType }
     * 
     */
    public TitleType createTitleType() {
        return new TitleType();
    }

    /**
     * Create an instance of {@link AlignCenterType }
     * 
     */
    public AlignCenterType createAlignCenterType() {
        return new AlignCenterType();
    }

    /**
     * Create an instance of {@link IsSnapTargetType }
     * 
     */
    public IsSnapTargetType createIsSnapTargetType() {
        return new IsSnapTargetType();
    }

    /**
     * Create an instance of {@link DirYType }
     * 
     */
    public DirYType createDirYType() {
        return new DirYType();
    }

    /**
     * Create an instance of {@link LockPreviewType }
     * 
     */
    public LockPreviewType createLockPreviewType() {
        return new LockPreviewType();
    }

    /**
     * Create an instance of {@link ColorType }
     * 
     */
    public ColorType createColorType() {
        return new ColorType();
    }

    /**
     * Create an instance of {@link LockGroupType }
     * 
     */
    public LockGroupType createLockGroupType() {
        return new LockGroupType();
    }

    /**
     * Create an instance of {@link ConnectionType }
     * 
     */
    public ConnectionType createConnectionType() {
        return new ConnectionType();
    }

    /**
     * Create an instance of {@link MasterShortcutType }
     * 
     */
    public MasterShortcutType createMasterShortcutType() {
        return new MasterShortcutType();
    }

    /**
     * Create an instance of {@link FooterLeftType }
     * 
     */
    public FooterLeftType createFooterLeftType() {
        return new FooterLeftType();
    }

    /**
     * Create an instance of {@link AsianFontType }
     * 
     */
    public AsianFontType createAsianFontType() {
        return new AsianFontType();
    }

    /**
     * Create an instance of {@link TemplateType }
     * 
     */
    public TemplateType createTemplateType() {
        return new TemplateType();
    }

    /**
     * Create an instance of {@link DrawingScaleTypeType }
     * 
     */
    public DrawingScaleTypeType createDrawingScaleTypeType() {
        return new DrawingScaleTypeType();
    }

    /**
     * Create an instance of {@link ShapePermeableXType }
     * 
     */
    public ShapePermeableXType createShapePermeableXType() {
        return new ShapePermeableXType();
    }

    /**
     * Create an instance of {@link RulerGridType }
     * 
     */
    public RulerGridType createRulerGridType() {
        return new RulerGridType();
    }

    /**
     * Create an instance of {@link AType }
     * 
     */
    public AType createAType() {
        return new AType();
    }

    /**
     * Create an instance of {@link PrintCenteredVType }
     * 
     */
    public PrintCenteredVType createPrintCenteredVType() {
        return new PrintCenteredVType();
    }

    /**
     * Create an instance of {@link YJustifyType }
     * 
     */
    public YJustifyType createYJustifyType() {
        return new YJustifyType();
    }

    /**
     * Create an instance of {@link LineAdjustToType }
     * 
     */
    public LineAdjustToType createLineAdjustToType() {
        return new LineAdjustToType();
    }

    /**
     * Create an instance of {@link DocPropsType }
     * 
     */
    public DocPropsType createDocPropsType() {
        return new DocPropsType();
    }

    /**
     * Create an instance of {@link CategoryType }
     * 
     */
    public CategoryType createCategoryType() {
        return new CategoryType();
    }

    /**
     * Create an instance of {@link ParaType }
     * 
     */
    public ParaType createParaType() {
        return new ParaType();
    }

    /**
     * Create an instance of {@link XPropType }
     * 
     */
    public XPropType createXPropType() {
        return new XPropType();
    }

    /**
     * Create an instance of {@link FillType }
     * 
     */
    public FillType createFillType() {
        return new FillType();
    }

    /**
     * Create an instance of {@link LockDeleteType }
     * 
     */
    public LockDeleteType createLockDeleteType() {
        return new LockDeleteType();
    }

    /**
     * Create an instance of {@link SpLineType }
     * 
     */
    public SpLineType createSpLineType() {
        return new SpLineType();
    }

    /**
     * Create an instance of {@link AlignMiddleType }
     * 
     */
    public AlignMiddleType createAlignMiddleType() {
        return new AlignMiddleType();
    }

    /**
     * Create an instance of {@link PageShapeSplitType }
     * 
     */
    public PageShapeSplitType createPageShapeSplitType() {
        return new PageShapeSplitType();
    }

    /**
     * Create an instance of {@link PagesYType }
     * 
     */
    public PagesYType createPagesYType() {
        return new PagesYType();
    }

    /**
     * Create an instance of {@link WalkPreferenceType }
     * 
     */
    public WalkPreferenceType createWalkPreferenceType() {
        return new WalkPreferenceType();
    }

    /**
     * Create an instance of {@link HideForApplyType }
     * 
     */
    public HideForApplyType createHideForApplyType() {
        return new HideForApplyType();
    }

    /**
     * Create an instance of {@link ObjectKindType }
     * 
     */
    public ObjectKindType createObjectKindType() {
        return new ObjectKindType();
    }

    /**
     * Create an instance of {@link TextBkgndType }
     * 
     */
    public TextBkgndType createTextBkgndType() {
        return new TextBkgndType();
    }

    /**
     * Create an instance of {@link TextType }
     * 
     */
    public TextType createTextType() {
        return new TextType();
    }

    /**
     * Create an instance of {@link OnPageType }
     * 
     */
    public OnPageType createOnPageType() {
        return new OnPageType();
    }

    /**
     * Create an instance of {@link ContrastType }
     * 
     */
    public ContrastType createContrastType() {
        return new ContrastType();
    }

    /**
     * Create an instance of {@link CustomPropType }
     * 
     */
    public CustomPropType createCustomPropType() {
        return new CustomPropType();
    }

    /**
     * Create an instance of {@link ActiveType }
     * 
     */
    public ActiveType createActiveType() {
        return new ActiveType();
    }

    /**
     * Create an instance of {@link ProtectStylesType }
     * 
     */
    public ProtectStylesType createProtectStylesType() {
        return new ProtectStylesType();
    }

    /**
     * Create an instance of {@link GlueType }
     * 
     */
    public GlueType createGlueType() {
        return new GlueType();
    }

    /**
     * Create an instance of {@link ImgWidthType }
     * 
     */
    public ImgWidthType createImgWidthType() {
        return new ImgWidthType();
    }

    /**
     * Create an instance of {@link VerifyType }
     * 
     */
    public VerifyType createVerifyType() {
        return new VerifyType();
    }

    /**
     * Create an instance of {@link ShdwObliqueAngleType }
     * 
     */
    public ShdwObliqueAngleType createShdwObliqueAngleType() {
        return new ShdwObliqueAngleType();
    }

    /**
     * Create an instance of {@link CanGlueType }
     * 
     */
    public CanGlueType createCanGlueType() {
        return new CanGlueType();
    }

    /**
     * Create an instance of {@link LayoutType }
     * 
     */
    public LayoutType createLayoutType() {
        return new LayoutType();
    }

    /**
     * Create an instance of {@link AlignType }
     * 
     */
    public AlignType createAlignType() {
        return new AlignType();
    }

    /**
     * Create an instance of {@link PrintCenteredHType }
     * 
     */
    public PrintCenteredHType createPrintCenteredHType() {
        return new PrintCenteredHType();
    }

    /**
     * Create an instance of {@link EditModeType }
     * 
     */
    public EditModeType createEditModeType() {
        return new EditModeType();
    }

    /**
     * Create an instance of {@link PrintGridType }
     * 
     */
    public PrintGridType createPrintGridType() {
        return new PrintGridType();
    }

    /**
     * Create an instance of {@link ShapeShdwScaleFactorType }
     * 
     */
    public ShapeShdwScaleFactorType createShapeShdwScaleFactorType() {
        return new ShapeShdwScaleFactorType();
    }

    /**
     * Create an instance of {@link PageLineJumpDirXType }
     * 
     */
    public PageLineJumpDirXType createPageLineJumpDirXType() {
        return new PageLineJumpDirXType();
    }

    /**
     * Create an instance of {@link FooterRightType }
     * 
     */
    public FooterRightType createFooterRightType() {
        return new FooterRightType();
    }

    /**
     * Create an instance of {@link ExtraInfoType }
     * 
     */
    public ExtraInfoType createExtraInfoType() {
        return new ExtraInfoType();
    }

    /**
     * Create an instance of {@link NoShowType }
     * 
     */
    public NoShowType createNoShowType() {
        return new NoShowType();
    }

    /**
     * Create an instance of {@link TimePrintedType }
     * 
     */
    public TimePrintedType createTimePrintedType() {
        return new TimePrintedType();
    }

    /**
     * Create an instance of {@link LocalizeMergeType }
     * 
     */
    public LocalizeMergeType createLocalizeMergeType() {
        return new LocalizeMergeType();
    }

    /**
     * Create an instance of {@link PageType }
     * 
     */
    public PageType createPageType() {
        return new PageType();
    }

    /**
     * Create an instance of {@link ScratchType }
     * 
     */
    public ScratchType createScratchType() {
        return new ScratchType();
    }

    /**
     * Create an instance of {@link LineColorType }
     * 
     */
    public LineColorType createLineColorType() {
        return new LineColorType();
    }

    /**
     * Create an instance of {@link ExPropsType }
     * 
     */
    public ExPropsType createExPropsType() {
        return new ExPropsType();
    }

    /**
     * Create an instance of {@link ConnectType }
     * 
     */
    public ConnectType createConnectType() {
        return new ConnectType();
    }

    /**
     * Create an instance of {@link ConFixedCodeType }
     * 
     */
    public ConFixedCodeType createConFixedCodeType() {
        return new ConFixedCodeType();
    }

    /**
     * Create an instance of {@link PrintLandscapeType }
     * 
     */
    public PrintLandscapeType createPrintLandscapeType() {
        return new PrintLandscapeType();
    }

    /**
     * Create an instance of {@link CurrentIndexType }
     * 
     */
    public CurrentIndexType createCurrentIndexType() {
        return new CurrentIndexType();
    }

    /**
     * Create an instance of {@link LineJumpStyleType }
     * 
     */
    public LineJumpStyleType createLineJumpStyleType() {
        return new LineJumpStyleType();
    }

    /**
     * Create an instance of {@link FillBkgndTransType }
     * 
     */
    public FillBkgndTransType createFillBkgndTransType() {
        return new FillBkgndTransType();
    }

    /**
     * Create an instance of {@link AlignBottomType }
     * 
     */
    public AlignBottomType createAlignBottomType() {
        return new AlignBottomType();
    }

    /**
     * Create an instance of {@link AlignmentType }
     * 
     */
    public AlignmentType createAlignmentType() {
        return new AlignmentType();
    }

    /**
     * Create an instance of {@link CtrlAsInputType }
     * 
     */
    public CtrlAsInputType createCtrlAsInputType() {
        return new CtrlAsInputType();
    }

    /**
     * Create an instance of {@link SortKeyType }
     * 
     */
    public SortKeyType createSortKeyType() {
        return new SortKeyType();
    }

    /**
     * Create an instance of {@link PageLeftMarginType }
     * 
     */
    public PageLeftMarginType createPageLeftMarginType() {
        return new PageLeftMarginType();
    }

    /**
     * Create an instance of {@link LayerMemberType }
     * 
     */
    public LayerMemberType createLayerMemberType() {
        return new LayerMemberType();
    }

    /**
     * Create an instance of {@link WindowType }
     * 
     */
    public WindowType createWindowType() {
        return new WindowType();
    }

    /**
     * Create an instance of {@link LangIDType }
     * 
     */
    public LangIDType createLangIDType() {
        return new LangIDType();
    }

    /**
     * Create an instance of {@link HeaderFooterType }
     * 
     */
    public HeaderFooterType createHeaderFooterType() {
        return new HeaderFooterType();
    }

    /**
     * Create an instance of {@link MoveToType }
     * 
     */
    public MoveToType createMoveToType() {
        return new MoveToType();
    }

    /**
     * Create an instance of {@link AvenueSizeYType }
     * 
     */
    public AvenueSizeYType createAvenueSizeYType() {
        return new AvenueSizeYType();
    }

    /**
     * Create an instance of {@link TabSplitterPosType }
     * 
     */
    public TabSplitterPosType createTabSplitterPosType() {
        return new TabSplitterPosType();
    }

    /**
     * Create an instance of {@link NoObjHandlesType }
     * 
     */
    public NoObjHandlesType createNoObjHandlesType() {
        return new NoObjHandlesType();
    }

    /**
     * Create an instance of {@link TheTextType }
     * 
     */
    public TheTextType createTheTextType() {
        return new TheTextType();
    }

    /**
     * Create an instance of {@link GammaType }
     * 
     */
    public GammaType createGammaType() {
        return new GammaType();
    }

    /**
     * Create an instance of {@link TextBkgndTransType }
     * 
     */
    public TextBkgndTransType createTextBkgndTransType() {
        return new TextBkgndTransType();
    }

    /**
     * Create an instance of {@link YGridSpacingType }
     * 
     */
    public YGridSpacingType createYGridSpacingType() {
        return new YGridSpacingType();
    }

    /**
     * Create an instance of {@link PageScaleType }
     * 
     */
    public PageScaleType createPageScaleType() {
        return new PageScaleType();
    }

    /**
     * Create an instance of {@link XGridSpacingType }
     * 
     */
    public XGridSpacingType createXGridSpacingType() {
        return new XGridSpacingType();
    }

    /**
     * Create an instance of {@link ImgOffsetXType }
     * 
     */
    public ImgOffsetXType createImgOffsetXType() {
        return new ImgOffsetXType();
    }

    /**
     * Create an instance of {@link UseVerticalType }
     * 
     */
    public UseVerticalType createUseVerticalType() {
        return new UseVerticalType();
    }

    /**
     * Create an instance of {@link FieldType }
     * 
     */
    public FieldType createFieldType() {
        return new FieldType();
    }

    /**
     * Create an instance of {@link PagePropsType }
     * 
     */
    public PagePropsType createPagePropsType() {
        return new PagePropsType();
    }

    /**
     * Create an instance of {@link ForeignType }
     * 
     */
    public ForeignType createForeignType() {
        return new ForeignType();
    }

    /**
     * Create an instance of {@link EmailRoutingDataType }
     * 
     */
    public EmailRoutingDataType createEmailRoutingDataType() {
        return new EmailRoutingDataType();
    }

    /**
     * Create an instance of {@link ViewMarkupType }
     * 
     */
    public ViewMarkupType createViewMarkupType() {
        return new ViewMarkupType();
    }

    /**
     * Create an instance of {@link PageBottomMarginType }
     * 
     */
    public PageBottomMarginType createPageBottomMarginType() {
        return new PageBottomMarginType();
    }

    /**
     * Create an instance of {@link ConLineJumpDirYType }
     * 
     */
    public ConLineJumpDirYType createConLineJumpDirYType() {
        return new ConLineJumpDirYType();
    }

    /**
     * Create an instance of {@link DrawingScaleType }
     * 
     */
    public DrawingScaleType createDrawingScaleType() {
        return new DrawingScaleType();
    }

    /**
     * Create an instance of {@link UserType }
     * 
     */
    public UserType createUserType() {
        return new UserType();
    }

    /**
     * Create an instance of {@link VisibleType }
     * 
     */
    public VisibleType createVisibleType() {
        return new VisibleType();
    }

    /**
     * Create an instance of {@link DoubleStrikethroughType }
     * 
     */
    public DoubleStrikethroughType createDoubleStrikethroughType() {
        return new DoubleStrikethroughType();
    }

    /**
     * Create an instance of {@link TxtLocPinYType }
     * 
     */
    public TxtLocPinYType createTxtLocPinYType() {
        return new TxtLocPinYType();
    }

    /**
     * Create an instance of {@link OutlineType }
     * 
     */
    public OutlineType createOutlineType() {
        return new OutlineType();
    }

    /**
     * Create an instance of {@link LocPinXType }
     * 
     */
    public LocPinXType createLocPinXType() {
        return new LocPinXType();
    }

    /**
     * Create an instance of {@link SubAddressType }
     * 
     */
    public SubAddressType createSubAddressType() {
        return new SubAddressType();
    }

    /**
     * Create an instance of {@link VerticalAlignType }
     * 
     */
    public VerticalAlignType createVerticalAlignType() {
        return new VerticalAlignType();
    }

    /**
     * Create an instance of {@link YConType }
     * 
     */
    public YConType createYConType() {
        return new YConType();
    }

    /**
     * Create an instance of {@link StylePropType }
     * 
     */
    public StylePropType createStylePropType() {
        return new StylePropType();
    }

    /**
     * Create an instance of {@link EnableTextPropsType }
     * 
     */
    public EnableTextPropsType createEnableTextPropsType() {
        return new EnableTextPropsType();
    }

    /**
     * Create an instance of {@link UIVisibilityType }
     * 
     */
    public UIVisibilityType createUIVisibilityType() {
        return new UIVisibilityType();
    }

    /**
     * Create an instance of {@link MastersType }
     * 
     */
    public MastersType createMastersType() {
        return new MastersType();
    }

    /**
     * Create an instance of {@link XFormType }
     * 
     */
    public XFormType createXFormType() {
        return new XFormType();
    }

    /**
     * Create an instance of {@link LineToNodeXType }
     * 
     */
    public LineToNodeXType createLineToNodeXType() {
        return new LineToNodeXType();
    }

    /**
     * Create an instance of {@link FontsType }
     * 
     */
    public FontsType createFontsType() {
        return new FontsType();
    }

    /**
     * Create an instance of {@link LockCropType }
     * 
     */
    public LockCropType createLockCropType() {
        return new LockCropType();
    }

    /**
     * Create an instance of {@link AvenueSizeXType }
     * 
     */
    public AvenueSizeXType createAvenueSizeXType() {
        return new AvenueSizeXType();
    }

    /**
     * Create an instance of {@link CustomPropsType }
     * 
     */
    public CustomPropsType createCustomPropsType() {
        return new CustomPropsType();
    }

    /**
     * Create an instance of {@link EventType }
     * 
     */
    public EventType createEventType() {
        return new EventType();
    }

    /**
     * Create an instance of {@link PageTopMarginType }
     * 
     */
    public PageTopMarginType createPageTopMarginType() {
        return new PageTopMarginType();
    }

    /**
     * Create an instance of {@link TxtAngleType }
     * 
     */
    public TxtAngleType createTxtAngleType() {
        return new TxtAngleType();
    }

    /**
     * Create an instance of {@link BeginArrowSizeType }
     * 
     */
    public BeginArrowSizeType createBeginArrowSizeType() {
        return new BeginArrowSizeType();
    }

    /**
     * Create an instance of {@link ProtectionType }
     * 
     */
    public ProtectionType createProtectionType() {
        return new ProtectionType();
    }

    /**
     * Create an instance of {@link FlipYType }
     * 
     */
    public FlipYType createFlipYType() {
        return new FlipYType();
    }

    /**
     * Create an instance of {@link ShapeSheetType }
     * 
     */
    public ShapeSheetType createShapeSheetType() {
        // ShapeSheetType is the scope for the Layout through Char element declarations at the end
        // of this class. Those elements are created through the createShapeSheetType methods,
        // which attach the name and scope.
        return new ShapeSheetType();
    }

    /**
     * Create an instance of {@link SnapExtensionsType }
     * 
     */
    public SnapExtensionsType createSnapExtensionsType() {
        return new SnapExtensionsType();
    }

    /**
     * Create an instance of {@link DropOnPageScaleType }
     * 
     */
    public DropOnPageScaleType createDropOnPageScaleType() {
        return new DropOnPageScaleType();
    }

    /**
     * Create an instance of {@link InconsistentType }
     * 
     */
    public InconsistentType createInconsistentType() {
        return new InconsistentType();
    }

    /**
     * Create an instance of {@link ProtectBkgndsType }
     * 
     */
    public ProtectBkgndsType createProtectBkgndsType() {
        return new ProtectBkgndsType();
    }

    /**
     * Create an instance of {@link XRulerDensityType }
     * 
     */
    public XRulerDensityType createXRulerDensityType() {
        return new XRulerDensityType();
    }

    /**
     * Create an instance of {@link ButtonFaceType }
     * 
     */
    public ButtonFaceType createButtonFaceType() {
        return new ButtonFaceType();
    }

    /**
     * Create an instance of {@link LockFormatType }
     * 
     */
    public LockFormatType createLockFormatType() {
        return new LockFormatType();
    }

    /**
     * Create an instance of {@link SnapAngleType }
     * 
     */
    public SnapAngleType createSnapAngleType() {
        return new SnapAngleType();
    }

    /**
     * Create an instance of {@link PaperKindType }
     * 
     */
    public PaperKindType createPaperKindType() {
        return new PaperKindType();
    }

    /**
     * Create an instance of {@link NoSnapType }
     * 
     */
    public NoSnapType createNoSnapType() {
        return new NoSnapType();
    }

    /**
     * Create an instance of {@link LockTextEditType }
     * 
     */
    public LockTextEditType createLockTextEditType() {
        return new LockTextEditType();
    }

    /**
     * Create an instance of {@link GeomType }
     * 
     */
    public GeomType createGeomType() {
        return new GeomType();
    }

    /**
     * Create an instance of {@link YGridOriginType }
     * 
     */
    public YGridOriginType createYGridOriginType() {
        return new YGridOriginType();
    }

    /**
     * Create an instance of {@link FaceNameType }
     * 
     */
    public FaceNameType createFaceNameType() {
        return new FaceNameType();
    }

    /**
     * Create an instance of {@link Data3Type }
     * 
     */
    public Data3Type createData3Type() {
        return new Data3Type();
    }

    /**
     * Create an instance of {@link NoLineType }
     * 
     */
    public NoLineType createNoLineType() {
        return new NoLineType();
    }

    /**
     * Create an instance of {@link DefaultType }
     * 
     */
    public DefaultType createDefaultType() {
        return new DefaultType();
    }

    /**
     * Create an instance of {@link SnapAnglesType }
     * 
     */
    public SnapAnglesType createSnapAnglesType() {
        return new SnapAnglesType();
    }

    /**
     * Create an instance of {@link SizeType }
     * 
     */
    public SizeType createSizeType() {
        return new SizeType();
    }

    /**
     * Create an instance of {@link BulletStrType }
     * 
     */
    public BulletStrType createBulletStrType() {
        return new BulletStrType();
    }

    /**
     * Create an instance of {@link PageHeightType }
     * 
     */
    public PageHeightType createPageHeightType() {
        return new PageHeightType();
    }

    /**
     * Create an instance of {@link YDynType }
     * 
     */
    public YDynType createYDynType() {
        return new YDynType();
    }

    /**
     * Create an instance of {@link LineColorTransType }
     * 
     */
    public LineColorTransType createLineColorTransType() {
        return new LineColorTransType();
    }

    /**
     * Create an instance of {@link ReviewerType }
     * 
     */
    public ReviewerType createReviewerType() {
        return new ReviewerType();
    }

    /**
     * Create an instance of {@link Hyperlink5Type }
     * 
     */
    public Hyperlink5Type createHyperlink5Type() {
        return new Hyperlink5Type();
    }

    /**
     * Create an instance of {@link SnapType }
     * 
     */
    public SnapType createSnapType() {
        return new SnapType();
    }

    /**
     * Create an instance of {@link BrightnessType }
     * 
     */
    public BrightnessType createBrightnessType() {
        return new BrightnessType();
    }

    /**
     * Create an instance of {@link FlagsType }
     * 
     */
    public FlagsType createFlagsType() {
        return new FlagsType();
    }

    /**
     * Create an instance of {@link ImgHeightType }
     * 
     */
    public ImgHeightType createImgHeightType() {
        return new ImgHeightType();
    }

    /**
     * Create an instance of {@link UseNationalDigitType }
     * 
     */
    public UseNationalDigitType createUseNationalDigitType() {
        return new UseNationalDigitType();
    }

    /**
     * Create an instance of {@link ShowGuidesType }
     * 
     */
    public ShowGuidesType createShowGuidesType() {
        return new ShowGuidesType();
    }

    /**
     * Create an instance of {@link ShdwOffsetXType }
     * 
     */
    public ShdwOffsetXType createShdwOffsetXType() {
        return new ShdwOffsetXType();
    }

    /**
     * Create an instance of {@link ShapeType }
     * 
     */
    public ShapeType createShapeType() {
        return new ShapeType();
    }

    /**
     * Create an instance of {@link EndArrowSizeType }
     * 
     */
    public EndArrowSizeType createEndArrowSizeType() {
        return new EndArrowSizeType();
    }

    /**
     * Create an instance of {@link HelpType }
     * 
     */
    public HelpType createHelpType() {
        return new HelpType();
    }

    /**
     * Create an instance of {@link ActType }
     * 
     */
    public ActType createActType() {
        return new ActType();
    }

    /**
     * Create an instance of {@link InhibitSnapType }
     * 
     */
    public InhibitSnapType createInhibitSnapType() {
        return new InhibitSnapType();
    }

    /**
     * Create an instance of {@link ScaleXType }
     * 
     */
    public ScaleXType createScaleXType() {
        return new ScaleXType();
    }

    /**
     * Create an instance of {@link HighlightType }
     * 
     */
    public HighlightType createHighlightType() {
        return new HighlightType();
    }

    /**
     * Create an instance of {@link StyleSheetsType }
     * 
     */
    public StyleSheetsType createStyleSheetsType() {
        return new StyleSheetsType();
    }

    /**
     * Create an instance of {@link IndFirstType }
     * 
     */
    public IndFirstType createIndFirstType() {
        return new IndFirstType();
    }

    /**
     * Create an instance of {@link DynamicsOffType }
     * 
     */
    public DynamicsOffType createDynamicsOffType() {
        return new DynamicsOffType();
    }

    /**
     * Create an instance of {@link FontEntryType }
     * 
     */
    public FontEntryType createFontEntryType() {
        return new FontEntryType();
    }

    /**
     * Create an instance of {@link XRulerOriginType }
     * 
     */
    public XRulerOriginType createXRulerOriginType() {
        return new XRulerOriginType();
    }

    /**
     * Create an instance of {@link SpellingType }
     * 
     */
    public SpellingType createSpellingType() {
        return new SpellingType();
    }

    /**
     * Create an instance of {@link Data2Type }
     * 
     */
    public Data2Type createData2Type() {
        return new Data2Type();
    }

    /**
     * Create an instance of {@link SharpenType }
     * 
     */
    public SharpenType createSharpenType() {
        return new SharpenType();
    }

    /**
     * Create an instance of {@link LocaleType }
     * 
     */
    public LocaleType createLocaleType() {
        return new LocaleType();
    }

    /**
     * Create an instance of {@link CustomToolbarsFileType }
     * 
     */
    public CustomToolbarsFileType createCustomToolbarsFileType() {
        return new CustomToolbarsFileType();
    }

    /**
     * Create an instance of {@link ShowGridType }
     * 
     */
    public ShowGridType createShowGridType() {
        return new ShowGridType();
    }

    /**
     * Create an instance of {@link SolutionXMLType }
     * 
     */
    public SolutionXMLType createSolutionXMLType() {
        return new SolutionXMLType();
    }

    /**
     * Create an instance of {@link LetterspaceType }
     * 
     */
    public LetterspaceType createLetterspaceType() {
        return new LetterspaceType();
    }

    /**
     * Create an instance of {@link HeaderRightType }
     * 
     */
    public HeaderRightType createHeaderRightType() {
        return new HeaderRightType();
    }

    /**
     * Create an instance of {@link EllipticalArcToType }
     * 
     */
    public EllipticalArcToType createEllipticalArcToType() {
        return new EllipticalArcToType();
    }

    /**
     * Create an instance of {@link SplineKnotType }
     * 
     */
    public SplineKnotType createSplineKnotType() {
        return new SplineKnotType();
    }

    /**
     * Create an instance of {@link GlueSettingsType }
     * 
     */
    public GlueSettingsType createGlueSettingsType() {
        return new GlueSettingsType();
    }

    /**
     * Create an instance of {@link PrintPageOrientationType }
     * 
     */
    public PrintPageOrientationType createPrintPageOrientationType() {
        return new PrintPageOrientationType();
    }

    /**
     * Create an instance of {@link RoundingType }
     * 
     */
    public RoundingType createRoundingType() {
        return new RoundingType();
    }

    /**
     * Create an instance of {@link NoBreakType }
     * 
     */
    public NoBreakType createNoBreakType() {
        return new NoBreakType();
    }

    /**
     * Create an instance of {@link Data1Type }
     * 
     */
    public Data1Type createData1Type() {
        return new Data1Type();
    }

    /**
     * Create an instance of {@link PaperSizeType }
     * 
     */
    public PaperSizeType createPaperSizeType() {
        return new PaperSizeType();
    }

    /**
     * Create an instance of {@link EnableGridType }
     * 
     */
    public EnableGridType createEnableGridType() {
        return new EnableGridType();
    }

    /**
     * Create an instance of {@link TopMarginType }
     * 
     */
    public TopMarginType createTopMarginType() {
        return new TopMarginType();
    }

    /**
     * Create an instance of {@link DrawingSizeTypeType }
     * 
     */
    public DrawingSizeTypeType createDrawingSizeTypeType() {
        return new DrawingSizeTypeType();
    }

    /**
     * Create an instance of {@link LockType }
     * 
     */
    public LockType createLockType() {
        return new LockType();
    }

    /**
     * Create an instance of {@link ShapeShdwOffsetXType }
     * 
     */
    public ShapeShdwOffsetXType createShapeShdwOffsetXType() {
        return new ShapeShdwOffsetXType();
    }

    /**
     * Create an instance of {@link AlternateNamesType }
     * 
     */
    public AlternateNamesType createAlternateNamesType() {
        return new AlternateNamesType();
    }

    /**
     * Create an instance of {@link ControlType }
     * 
     */
    public ControlType createControlType() {
        return new ControlType();
    }

    /**
     * Create an instance of {@link ConLineJumpStyleType }
     * 
     */
    public ConLineJumpStyleType createConLineJumpStyleType() {
        return new ConLineJumpStyleType();
    }

    /**
     * Create an instance of {@link TextPosAfterBulletType }
     * 
     */
    public TextPosAfterBulletType createTextPosAfterBulletType() {
        return new TextPosAfterBulletType();
    }

    /**
     * Create an instance of {@link HyperlinkType }
     * 
     */
    public HyperlinkType createHyperlinkType() {
        return new HyperlinkType();
    }

    /**
     * Create an instance of {@link EndTriggerType }
     * 
     */
    public EndTriggerType createEndTriggerType() {
        return new EndTriggerType();
    }

    /**
     * Create an instance of {@link StyleType }
     * 
     */
    public StyleType createStyleType() {
        return new StyleType();
    }

    /**
     * Create an instance of {@link HeaderMarginType }
     * 
     */
    public HeaderMarginType createHeaderMarginType() {
        return new HeaderMarginType();
    }

    /**
     * Create an instance of {@link PaperSourceType }
     * 
     */
    public PaperSourceType createPaperSourceType() {
        return new PaperSourceType();
    }

    /**
     * Create an instance of {@link ScaleYType }
     * 
     */
    public ScaleYType createScaleYType() {
        return new ScaleYType();
    }

    /**
     * Create an instance of {@link LineToType }
     * 
     */
    public LineToType createLineToType() {
        return new LineToType();
    }

    /**
     * Create an instance of {@link IsDropSourceType }
     * 
     */
    public IsDropSourceType createIsDropSourceType() {
        return new IsDropSourceType();
    }

    /**
     * Create an instance of {@link ShdwTypeType }
     * 
     */
    public ShdwTypeType createShdwTypeType() {
        return new ShdwTypeType();
    }

    /**
     * Create an instance of {@link BlockSizeYType }
     * 
     */
    public BlockSizeYType createBlockSizeYType() {
        return new BlockSizeYType();
    }

    /**
     * Create an instance of {@link SelectModeType }
     * 
     */
    public SelectModeType createSelectModeType() {
        return new SelectModeType();
    }

    /**
     * Create an instance of {@link ActionType }
     * 
     */
    public ActionType createActionType() {
        return new ActionType();
    }

    /**
     * Create an instance of {@link GuideType }
     * 
     */
    public GuideType createGuideType() {
        return new GuideType();
    }

    /**
     * Create an instance of {@link PinYType }
     * 
     */
    public PinYType createPinYType() {
        return new PinYType();
    }

    /**
     * Create an instance of {@link EndArrowType }
     * 
     */
    public EndArrowType createEndArrowType() {
        return new EndArrowType();
    }

    /**
     * Create an instance of {@link ShapeShdwObliqueAngleType }
     * 
     */
    public ShapeShdwObliqueAngleType createShapeShdwObliqueAngleType() {
        return new ShapeShdwObliqueAngleType();
    }

    /**
     * Create an instance of {@link AddMarkupType }
     * 
     */
    public AddMarkupType createAddMarkupType() {
        return new AddMarkupType();
    }

    /**
     * Create an instance of {@link CommentType }
     * 
     */
    public CommentType createCommentType() {
        return new CommentType();
    }

    /**
     * Create an instance of {@link FrameType }
     * 
     */
    public FrameType createFrameType() {
        return new FrameType();
    }

    /**
     * Create an instance of {@link TxtPinXType }
     * 
     */
    public TxtPinXType createTxtPinXType() {
        return new TxtPinXType();
    }

    /**
     * Create an instance of {@link TheDataType }
     * 
     */
    public TheDataType createTheDataType() {
        return new TheDataType();
    }

    /**
     * Create an instance of {@link PositionType }
     * 
     */
    public PositionType createPositionType() {
        return new PositionType();
    }

    /**
     * Create an instance of {@link TextBlockType }
     * 
     */
    public TextBlockType createTextBlockType() {
        return new TextBlockType();
    }

    /**
     * Create an instance of {@link LineRouteExtType }
     * 
     */
    public LineRouteExtType createLineRouteExtType() {
        return new LineRouteExtType();
    }

    /**
     * Create an instance of {@link DocLangIDType }
     * 
     */
    public DocLangIDType createDocLangIDType() {
        return new DocLangIDType();
    }

    /**
     * Create an instance of {@link ReviewerIDType }
     * 
     */
    public ReviewerIDType createReviewerIDType() {
        return new ReviewerIDType();
    }

    /**
     * Create an instance of {@link ColorsType }
     * 
     */
    public ColorsType createColorsType() {
        return new ColorsType();
    }

    /**
     * Create an instance of {@link FontPositionType }
     * 
     */
    public FontPositionType createFontPositionType() {
        return new FontPositionType();
    }

    /**
     * Create an instance of {@link FontDirectionType }
     * 
     */
    public FontDirectionType createFontDirectionType() {
        return new FontDirectionType();
    }

    /**
     * Create an instance of {@link DocumentPropertiesType }
     * 
     */
    public DocumentPropertiesType createDocumentPropertiesType() {
        return new DocumentPropertiesType();
    }

    /**
     * Create an instance of {@link DType }
     * 
     */
    public DType createDType() {
        return new DType();
    }

    /**
     * Create an instance of {@link IsTextEditTargetType }
     * 
     */
    public IsTextEditTargetType createIsTextEditTargetType() {
        return new IsTextEditTargetType();
    }

    /**
     * Create an instance of {@link AttachedToolbarsType }
     * 
     */
    public AttachedToolbarsType createAttachedToolbarsType() {
        return new AttachedToolbarsType();
    }

    /**
     * Create an instance of {@link IndLeftType }
     * 
     */
    public IndLeftType createIndLeftType() {
        return new IndLeftType();
    }

    /**
     * Create an instance of {@link EllipseType }
     * 
     */
    public EllipseType createEllipseType() {
        return new EllipseType();
    }

    /**
     * Create an instance of {@link DynamicGridEnabledType }
     * 
     */
    public DynamicGridEnabledType createDynamicGridEnabledType() {
        return new DynamicGridEnabledType();
    }

    /**
     * Create an instance of {@link PosType }
     * 
     */
    public PosType createPosType() {
        return new PosType();
    }

    /**
     * Create an instance of {@link ColorTransType }
     * 
     */
    public ColorTransType createColorTransType() {
        return new ColorTransType();
    }

    /**
     * Create an instance of {@link ShdwOffsetYType }
     * 
     */
    public ShdwOffsetYType createShdwOffsetYType() {
        return new ShdwOffsetYType();
    }

    /**
     * Create an instance of {@link ProtectMastersType }
     * 
     */
    public ProtectMastersType createProtectMastersType() {
        return new ProtectMastersType();
    }

    /**
     * Create an instance of {@link ShapePermeablePlaceType }
     * 
     */
    public ShapePermeablePlaceType createShapePermeablePlaceType() {
        return new ShapePermeablePlaceType();
    }

    /**
     * Create an instance of {@link TabsType }
     * 
     */
    public TabsType createTabsType() {
        return new TabsType();
    }

    /**
     * Create an instance of {@link PreviewPictureType }
     * 
     */
    public PreviewPictureType createPreviewPictureType() {
        return new PreviewPictureType();
    }

    /**
     * Create an instance of {@link VBProjectDataType }
     * 
     */
    public VBProjectDataType createVBProjectDataType() {
        return new VBProjectDataType();
    }

    /**
     * Create an instance of {@link MasterType }
     * 
     */
    public MasterType createMasterType() {
        return new MasterType();
    }

    /**
     * Create an instance of {@link ManagerType }
     * 
     */
    public ManagerType createManagerType() {
        return new ManagerType();
    }

    /**
     * Create an instance of {@link OverlineType }
     * 
     */
    public OverlineType createOverlineType() {
        return new OverlineType();
    }

    /**
     * Create an instance of {@link DontMoveChildrenType }
     * 
     */
    public DontMoveChildrenType createDontMoveChildrenType() {
        return new DontMoveChildrenType();
    }

    /**
     * Create an instance of {@link EventDblClickType }
     * 
     */
    public EventDblClickType createEventDblClickType() {
        return new EventDblClickType();
    }

    /**
     * Create an instance of {@link PropType }
     * 
     */
    public PropType createPropType() {
        return new PropType();
    }

    /**
     * Create an instance of {@link LineJumpCodeType }
     * 
     */
    public LineJumpCodeType createLineJumpCodeType() {
        return new LineJumpCodeType();
    }

    /**
     * Create an instance of {@link BulletFontSizeType }
     * 
     */
    public BulletFontSizeType createBulletFontSizeType() {
        return new BulletFontSizeType();
    }

    /**
     * Create an instance of {@link PolylineToType }
     * 
     */
    public PolylineToType createPolylineToType() {
        return new PolylineToType();
    }

    /**
     * Create an instance of {@link TypeType }
     * 
     */
    public TypeType createTypeType() {
        return new TypeType();
    }

    /**
     * Create an instance of {@link GeomSectionType }
     * 
     */
    public GeomSectionType createGeomSectionType() {
        return new GeomSectionType();
    }

    /**
     * Create an instance of {@link XType }
     * 
     */
    public XType createXType() {
        return new XType();
    }

    /**
     * Create an instance of {@link ConLineJumpCodeType }
     * 
     */
    public ConLineJumpCodeType createConLineJumpCodeType() {
        return new ConLineJumpCodeType();
    }

    /**
     * Create an instance of {@link PageRightMarginType }
     * 
     */
    public PageRightMarginType createPageRightMarginType() {
        return new PageRightMarginType();
    }

    /**
     * Create an instance of {@link LockBeginType }
     * 
     */
    public LockBeginType createLockBeginType() {
        return new LockBeginType();
    }

    /**
     * Create an instance of {@link DblUnderlineType }
     * 
     */
    public DblUnderlineType createDblUnderlineType() {
        return new DblUnderlineType();
    }

    /**
     * Create an instance of {@link DocumentSheetType }
     * 
     */
    public DocumentSheetType createDocumentSheetType() {
        return new DocumentSheetType();
    }

    /**
     * Create an instance of {@link UseKerningType }
     * 
     */
    public UseKerningType createUseKerningType() {
        return new UseKerningType();
    }

    /**
     * Create an instance of {@link DescriptionType }
     * 
     */
    public DescriptionType createDescriptionType() {
        return new DescriptionType();
    }

    /**
     * Create an instance of {@link FontType }
     * 
     */
    public FontType createFontType() {
        return new FontType();
    }

    /**
     * Create an instance of {@link BeginYType }
     * 
     */
    public BeginYType createBeginYType() {
        return new BeginYType();
    }

    /**
     * Create an instance of {@link CellType }
     * 
     */
    public CellType createCellType() {
        return new CellType();
    }

    /**
     * Create an instance of {@link PlaceStyleType }
     * 
     */
    public PlaceStyleType createPlaceStyleType() {
        return new PlaceStyleType();
    }

    /**
     * Create an instance of {@link BulletType }
     * 
     */
    public BulletType createBulletType() {
        return new BulletType();
    }

    /**
     * Create an instance of {@link FooterMarginType }
     * 
     */
    public FooterMarginType createFooterMarginType() {
        return new FooterMarginType();
    }

    /**
     * Create an instance of {@link FillPatternType }
     * 
     */
    public FillPatternType createFillPatternType() {
        return new FillPatternType();
    }

    /**
     * Create an instance of {@link IndRightType }
     * 
     */
    public IndRightType createIndRightType() {
        return new IndRightType();
    }

    /**
     * Create an instance of {@link RowType }
     * 
     */
    public RowType createRowType() {
        return new RowType();
    }

    /**
     * Create an instance of {@link BuildNumberCreatedType }
     * 
     */
    public BuildNumberCreatedType createBuildNumberCreatedType() {
        return new BuildNumberCreatedType();
    }

    /**
     * Create an instance of {@link HyperlinkBaseType }
     * 
     */
    public HyperlinkBaseType createHyperlinkBaseType() {
        return new HyperlinkBaseType();
    }

    /**
     * Create an instance of {@link LineToNodeYType }
     * 
     */
    public LineToNodeYType createLineToNodeYType() {
        return new LineToNodeYType();
    }

    /**
     * Create an instance of {@link PrintPropsType }
     * 
     */
    public PrintPropsType createPrintPropsType() {
        return new PrintPropsType();
    }

    /**
     * Create an instance of {@link SmartTagDefType }
     * 
     */
    public SmartTagDefType createSmartTagDefType() {
        return new SmartTagDefType();
    }

    /**
     * Create an instance of {@link ConnectsType }
     * 
     */
    public ConnectsType createConnectsType() {
        return new ConnectsType();
    }

    /**
     * Create an instance of {@link LayerMemType }
     * 
     */
    public LayerMemType createLayerMemType() {
        return new LayerMemType();
    }

    /**
     * Create an instance of {@link DisabledType }
     * 
     */
    public DisabledType createDisabledType() {
        return new DisabledType();
    }

    /**
     * Create an instance of {@link PromptType }
     * 
     */
    public PromptType createPromptType() {
        return new PromptType();
    }

    /**
     * Create an instance of {@link SpBeforeType }
     * 
     */
    public SpBeforeType createSpBeforeType() {
        return new SpBeforeType();
    }

    /**
     * Create an instance of {@link FooterCenterType }
     * 
     */
    public FooterCenterType createFooterCenterType() {
        return new FooterCenterType();
    }

    /**
     * Create an instance of {@link NameType }
     * 
     */
    public NameType createNameType() {
        return new NameType();
    }

    /**
     * Create an instance of {@link ShdwPatternType }
     * 
     */
    public ShdwPatternType createShdwPatternType() {
        return new ShdwPatternType();
    }

    /**
     * Create an instance of {@link EventXFModType }
     * 
     */
    public EventXFModType createEventXFModType() {
        return new EventXFModType();
    }

    /**
     * Create an instance of {@link NewWindowType }
     * 
     */
    public NewWindowType createNewWindowType() {
        return new NewWindowType();
    }

    /**
     * Create an instance of {@link MenuType }
     * 
     */
    public MenuType createMenuType() {
        return new MenuType();
    }

    /**
     * Create an instance of {@link TextCellType }
     * 
     */
    public TextCellType createTextCellType() {
        // TextCellType is the scope of the tp, cp, fld and pp declarations. Content of those kinds
        // is wrapped by the createTextCellType methods rather than added as bare objects.
        return new TextCellType();
    }

    /**
     * Create an instance of {@link SmartTagType }
     * 
     */
    public SmartTagType createSmartTagType() {
        return new SmartTagType();
    }

    /**
     * Create an instance of {@link GlueTypeType }
     * 
     */
    public GlueTypeType createGlueTypeType() {
        return new GlueTypeType();
    }

    /**
     * Create an instance of {@link RTLTextType }
     * 
     */
    public RTLTextType createRTLTextType() {
        return new RTLTextType();
    }

    /**
     * Create an instance of {@link PreviewScopeType }
     * 
     */
    public PreviewScopeType createPreviewScopeType() {
        return new PreviewScopeType();
    }

    /**
     * Create an instance of {@link YType }
     * 
     */
    public YType createYType() {
        return new YType();
    }

    /**
     * Create an instance of {@link XConType }
     * 
     */
    public XConType createXConType() {
        return new XConType();
    }

    /**
     * Create an instance of {@link BulletFontType }
     * 
     */
    public BulletFontType createBulletFontType() {
        return new BulletFontType();
    }

    /**
     * Create an instance of {@link ShapePlowCodeType }
     * 
     */
    public ShapePlowCodeType createShapePlowCodeType() {
        return new ShapePlowCodeType();
    }

    /**
     * Create an instance of {@link CenterXType }
     * 
     */
    public CenterXType createCenterXType() {
        return new CenterXType();
    }

    /**
     * Create an instance of {@link ArcToType }
     * 
     */
    public ArcToType createArcToType() {
        return new ArcToType();
    }

    /**
     * Create an instance of {@link ShapeSplitType }
     * 
     */
    public ShapeSplitType createShapeSplitType() {
        return new ShapeSplitType();
    }

    /**
     * Create an instance of {@link ShapeShdwTypeType }
     * 
     */
    public ShapeShdwTypeType createShapeShdwTypeType() {
        return new ShapeShdwTypeType();
    }

    /**
     * Create an instance of {@link ResizeModeType }
     * 
     */
    public ResizeModeType createResizeModeType() {
        return new ResizeModeType();
    }

    /**
     * Create an instance of {@link EndXType }
     * 
     */
    public EndXType createEndXType() {
        return new EndXType();
    }

    /**
     * Create an instance of {@link InvisibleType }
     * 
     */
    public InvisibleType createInvisibleType() {
        return new InvisibleType();
    }

    /**
     * Create an instance of {@link PageLineJumpDirYType }
     * 
     */
    public PageLineJumpDirYType createPageLineJumpDirYType() {
        return new PageLineJumpDirYType();
    }

    /**
     * Create an instance of {@link ReadOnlyType }
     * 
     */
    public ReadOnlyType createReadOnlyType() {
        return new ReadOnlyType();
    }

    /**
     * Create an instance of {@link PpType }
     * 
     */
    public PpType createPpType() {
        return new PpType();
    }

    /**
     * Create an instance of {@link SnapSettingsType }
     * 
     */
    public SnapSettingsType createSnapSettingsType() {
        return new SnapSettingsType();
    }

    /**
     * Create an instance of {@link StencilGroupPosType }
     * 
     */
    public StencilGroupPosType createStencilGroupPosType() {
        return new StencilGroupPosType();
    }

    /**
     * Create an instance of {@link FillBkgndType }
     * 
     */
    public FillBkgndType createFillBkgndType() {
        return new FillBkgndType();
    }

    /**
     * Create an instance of {@link ShdwForegndType }
     * 
     */
    public ShdwForegndType createShdwForegndType() {
        return new ShdwForegndType();
    }

    /**
     * Create an instance of {@link PageLayoutType }
     * 
     */
    public PageLayoutType createPageLayoutType() {
        return new PageLayoutType();
    }

    /**
     * Create an instance of {@link DisplayModeType }
     * 
     */
    public DisplayModeType createDisplayModeType() {
        return new DisplayModeType();
    }

    /**
     * Create an instance of {@link CType }
     * 
     */
    public CType createCType() {
        return new CType();
    }

    /**
     * Create an instance of {@link LocalizeBulletFontType }
     * 
     */
    public LocalizeBulletFontType createLocalizeBulletFontType() {
        return new LocalizeBulletFontType();
    }

    /**
     * Create an instance of {@link FormatType }
     * 
     */
    public FormatType createFormatType() {
        return new FormatType();
    }

    /**
     * Create an instance of {@link NoFillType }
     * 
     */
    public NoFillType createNoFillType() {
        return new NoFillType();
    }

    /**
     * Create an instance of {@link UpdateAlignBoxType }
     * 
     */
    public UpdateAlignBoxType createUpdateAlignBoxType() {
        return new UpdateAlignBoxType();
    }

    /**
     * Create an instance of {@link EnableLinePropsType }
     * 
     */
    public EnableLinePropsType createEnableLinePropsType() {
        return new EnableLinePropsType();
    }

    /**
     * Create an instance of {@link TimeCreatedType }
     * 
     */
    public TimeCreatedType createTimeCreatedType() {
        return new TimeCreatedType();
    }

    /**
     * Create an instance of {@link DateType }
     * 
     */
    public DateType createDateType() {
        return new DateType();
    }

    /**
     * Create an instance of {@link LinePatternType }
     * 
     */
    public LinePatternType createLinePatternType() {
        return new LinePatternType();
    }

    /**
     * Create an instance of {@link BegTriggerType }
     * 
     */
    public BegTriggerType createBegTriggerType() {
        return new BegTriggerType();
    }

    /**
     * Create an instance of {@link LockRotateType }
     * 
     */
    public LockRotateType createLockRotateType() {
        return new LockRotateType();
    }

    /**
     * Create an instance of {@link TagNameType }
     * 
     */
    public TagNameType createTagNameType() {
        return new TagNameType();
    }

    /**
     * Create an instance of {@link ShowRulersType }
     * 
     */
    public ShowRulersType createShowRulersType() {
        return new ShowRulersType();
    }

    /**
     * Create an instance of {@link GrammarType }
     * 
     */
    public GrammarType createGrammarType() {
        return new GrammarType();
    }

    /**
     * Create an instance of {@link ConnectionABCDType }
     * 
     */
    public ConnectionABCDType createConnectionABCDType() {
        return new ConnectionABCDType();
    }

    /**
     * Create an instance of {@link SubjectType }
     * 
     */
    public SubjectType createSubjectType() {
        return new SubjectType();
    }

    /**
     * Create an instance of {@link BottomMarginType }
     * 
     */
    public BottomMarginType createBottomMarginType() {
        return new BottomMarginType();
    }

    /**
     * Create an instance of {@link ProtectShapesType }
     * 
     */
    public ProtectShapesType createProtectShapesType() {
        return new ProtectShapesType();
    }

    /**
     * Create an instance of {@link OutputFormatType }
     * 
     */
    public OutputFormatType createOutputFormatType() {
        return new OutputFormatType();
    }

    /**
     * Create an instance of {@link EventItemType }
     * 
     */
    public EventItemType createEventItemType() {
        return new EventItemType();
    }

    /**
     * Create an instance of {@link BType }
     * 
     */
    public BType createBType() {
        return new BType();
    }

    /**
     * Create an instance of {@link ShdwBkgndTransType }
     * 
     */
    public ShdwBkgndTransType createShdwBkgndTransType() {
        return new ShdwBkgndTransType();
    }

    /**
     * Create an instance of {@link StencilGroupType }
     * 
     */
    public StencilGroupType createStencilGroupType() {
        return new StencilGroupType();
    }

    /**
     * Create an instance of {@link NoAlignBoxType }
     * 
     */
    public NoAlignBoxType createNoAlignBoxType() {
        return new NoAlignBoxType();
    }

    /**
     * Create an instance of {@link CustomMenusFileType }
     * 
     */
    public CustomMenusFileType createCustomMenusFileType() {
        return new CustomMenusFileType();
    }

    /**
     * Create an instance of {@link ValueType }
     * 
     */
    public ValueType createValueType() {
        return new ValueType();
    }

    /**
     * Create an instance of {@link PreviewQualityType }
     * 
     */
    public PreviewQualityType createPreviewQualityType() {
        return new PreviewQualityType();
    }

    /**
     * Create an instance of {@link LockAspectType }
     * 
     */
    public LockAspectType createLockAspectType() {
        return new LockAspectType();
    }

    /**
     * Create an instance of {@link BeginXType }
     * 
     */
    public BeginXType createBeginXType() {
        return new BeginXType();
    }

    /**
     * Create an instance of {@link PrintPagesDownType }
     * 
     */
    public PrintPagesDownType createPrintPagesDownType() {
        return new PrintPagesDownType();
    }

    /**
     * Create an instance of {@link ComplexScriptFontType }
     * 
     */
    public ComplexScriptFontType createComplexScriptFontType() {
        return new ComplexScriptFontType();
    }

    /**
     * Create an instance of {@link PageSheetType }
     * 
     */
    public PageSheetType createPageSheetType() {
        return new PageSheetType();
    }

    /**
     * Create an instance of {@link BlockSizeXType }
     * 
     */
    public BlockSizeXType createBlockSizeXType() {
        return new BlockSizeXType();
    }

    /**
     * Create an instance of {@link CalendarType }
     * 
     */
    public CalendarType createCalendarType() {
        return new CalendarType();
    }

    /**
     * Create an instance of {@link RightMarginType }
     * 
     */
    public RightMarginType createRightMarginType() {
        return new RightMarginType();
    }

    /**
     * Create an instance of {@link DiacriticColorType }
     * 
     */
    public DiacriticColorType createDiacriticColorType() {
        return new DiacriticColorType();
    }

    /**
     * Create an instance of {@link ConLineJumpDirXType }
     * 
     */
    public ConLineJumpDirXType createConLineJumpDirXType() {
        return new ConLineJumpDirXType();
    }

    /**
     * Create an instance of {@link TransparencyType }
     * 
     */
    public TransparencyType createTransparencyType() {
        return new TransparencyType();
    }

    /**
     * Create an instance of {@link ShdwForegndTransType }
     * 
     */
    public ShdwForegndTransType createShdwForegndTransType() {
        return new ShdwForegndTransType();
    }

    /**
     * Create an instance of {@link SplineStartType }
     * 
     */
    public SplineStartType createSplineStartType() {
        return new SplineStartType();
    }

    /**
     * Create an instance of {@link HeaderFooterFontType }
     * 
     */
    public HeaderFooterFontType createHeaderFooterFontType() {
        return new HeaderFooterFontType();
    }

    /**
     * Create an instance of {@link NoLiveDynamicsType }
     * 
     */
    public NoLiveDynamicsType createNoLiveDynamicsType() {
        return new NoLiveDynamicsType();
    }

    /**
     * Create an instance of {@link AddressType }
     * 
     */
    public AddressType createAddressType() {
        return new AddressType();
    }

    /**
     * Create an instance of {@link NURBSToType }
     * 
     */
    public NURBSToType createNURBSToType() {
        return new NURBSToType();
    }

    /**
     * Create an instance of {@link VisioDocumentType }
     * 
     */
    public VisioDocumentType createVisioDocumentType() {
        // This returns only the type instance, which carries no element name. createVisioDocument
        // wraps it with the VisioDocument QName when it is written as the root element.
        return new VisioDocumentType();
    }

    /**
     * Create an instance of {@link LockMoveYType }
     * 
     */
    public LockMoveYType createLockMoveYType() {
        return new LockMoveYType();
    }

    /**
     * Create an instance of {@link HorzAlignType }
     * 
     */
    public HorzAlignType createHorzAlignType() {
        return new HorzAlignType();
    }

    /**
     * Create an instance of {@link FontScaleType }
     * 
     */
    public FontScaleType createFontScaleType() {
        return new FontScaleType();
    }

    /**
     * Create an instance of {@link ShowPageBreaksType }
     * 
     */
    public ShowPageBreaksType createShowPageBreaksType() {
        return new ShowPageBreaksType();
    }

    /**
     * Create an instance of {@link YRulerDensityType }
     * 
     */
    public YRulerDensityType createYRulerDensityType() {
        return new YRulerDensityType();
    }

    /**
     * Create an instance of {@link InfiniteLineType }
     * 
     */
    public InfiniteLineType createInfiniteLineType() {
        return new InfiniteLineType();
    }

    /**
     * Create an instance of {@link TpType }
     * 
     */
    public TpType createTpType() {
        return new TpType();
    }

    /**
     * Create an instance of {@link UICatType }
     * 
     */
    public UICatType createUICatType() {
        return new UICatType();
    }

    /**
     * Create an instance of {@link TxtWidthType }
     * 
     */
    public TxtWidthType createTxtWidthType() {
        return new TxtWidthType();
    }

    /**
     * Create an instance of {@link LocalizeFontType }
     * 
     */
    public LocalizeFontType createLocalizeFontType() {
        return new LocalizeFontType();
    }

    /**
     * Create an instance of {@link ShapeKeywordsType }
     * 
     */
    public ShapeKeywordsType createShapeKeywordsType() {
        return new ShapeKeywordsType();
    }

    /**
     * Create an instance of {@link FillForegndTransType }
     * 
     */
    public FillForegndTransType createFillForegndTransType() {
        return new FillForegndTransType();
    }

    /**
     * Create an instance of {@link LockCalcWHType }
     * 
     */
    public LockCalcWHType createLockCalcWHType() {
        return new LockCalcWHType();
    }

    /**
     * Create an instance of {@link ExtendableCellType }
     * 
     */
    public ExtendableCellType createExtendableCellType() {
        // ExtendableCellType is the scope of the SolutionXML declaration, whose wrapper is
        // createExtendableCellTypeSolutionXML.
        return new ExtendableCellType();
    }

    /**
     * Create an instance of {@link WindowsType }
     * 
     */
    public WindowsType createWindowsType() {
        return new WindowsType();
    }

    /**
     * Create an instance of {@link BuildNumberEditedType }
     * 
     */
    public BuildNumberEditedType createBuildNumberEditedType() {
        return new BuildNumberEditedType();
    }

    /**
     * Create an instance of {@link UIFmtType }
     * 
     */
    public UIFmtType createUIFmtType() {
        return new UIFmtType();
    }

    /**
     * Create an instance of {@link LockCustPropType }
     * 
     */
    public LockCustPropType createLockCustPropType() {
        return new LockCustPropType();
    }

    /**
     * Create an instance of {@link ConLineRouteExtType }
     * 
     */
    public ConLineRouteExtType createConLineRouteExtType() {
        return new ConLineRouteExtType();
    }

    /**
     * Create an instance of {@link UICodType }
     * 
     */
    public UICodType createUICodType() {
        return new UICodType();
    }

    /**
     * Create an instance of {@link LockWidthType }
     * 
     */
    public LockWidthType createLockWidthType() {
        return new LockWidthType();
    }

    /**
     * Create an instance of {@link LockVtxEditType }
     * 
     */
    public LockVtxEditType createLockVtxEditType() {
        return new LockVtxEditType();
    }

    /**
     * Create an instance of {@link AlignLeftType }
     * 
     */
    public AlignLeftType createAlignLeftType() {
        return new AlignLeftType();
    }

    /**
     * Create an instance of {@link LineWeightType }
     * 
     */
    public LineWeightType createLineWeightType() {
        return new LineWeightType();
    }

    /**
     * Create an instance of {@link AutoGenType }
     * 
     */
    public AutoGenType createAutoGenType() {
        return new AutoGenType();
    }

    /**
     * Create an instance of {@link CheckedType }
     * 
     */
    public CheckedType createCheckedType() {
        return new CheckedType();
    }

    /**
     * Create an instance of {@link PaperWidthType }
     * 
     */
    public PaperWidthType createPaperWidthType() {
        return new PaperWidthType();
    }

    /**
     * Create an instance of {@link WidthType }
     * 
     */
    public WidthType createWidthType() {
        return new WidthType();
    }

    /**
     * Create an instance of {@link FillForegndType }
     * 
     */
    public FillForegndType createFillForegndType() {
        return new FillForegndType();
    }

    /**
     * Create an instance of {@link MiscType }
     * 
     */
    public MiscType createMiscType() {
        return new MiscType();
    }

    /**
     * Create an instance of {@link CreatorType }
     * 
     */
    public CreatorType createCreatorType() {
        return new CreatorType();
    }

    /**
     * Create an instance of {@link NoHyphenateType }
     * 
     */
    public NoHyphenateType createNoHyphenateType() {
        return new NoHyphenateType();
    }

    /**
     * Create an instance of {@link GroupType }
     * 
     */
    public GroupType createGroupType() {
        return new GroupType();
    }

    /**
     * Create an instance of {@link DefaultTabStopType }
     * 
     */
    public DefaultTabStopType createDefaultTabStopType() {
        return new DefaultTabStopType();
    }

    /**
     * Create an instance of {@link CharType }
     * 
     */
    public CharType createCharType() {
        return new CharType();
    }

    /**
     * Create an instance of {@link DocumentSettingsType }
     * 
     */
    public DocumentSettingsType createDocumentSettingsType() {
        return new DocumentSettingsType();
    }

    /**
     * Create an instance of {@link LineCapType }
     * 
     */
    public LineCapType createLineCapType() {
        return new LineCapType();
    }

    /**
     * Create an instance of {@link ShdwBkgndType }
     * 
     */
    public ShdwBkgndType createShdwBkgndType() {
        return new ShdwBkgndType();
    }

    /**
     * Create an instance of {@link PlaceFlipType }
     * 
     */
    public PlaceFlipType createPlaceFlipType() {
        return new PlaceFlipType();
    }

    /**
     * Create an instance of {@link PinXType }
     * 
     */
    public PinXType createPinXType() {
        return new PinXType();
    }

    /**
     * Create an instance of {@link HiddenType }
     * 
     */
    public HiddenType createHiddenType() {
        return new HiddenType();
    }

    /**
     * Create an instance of {@link EType }
     * 
     */
    public EType createEType() {
        return new EType();
    }

    /**
     * Create an instance of {@link CpType }
     * 
     */
    public CpType createCpType() {
        return new CpType();
    }

    /**
     * Create an instance of {@link TextXFormType }
     * 
     */
    public TextXFormType createTextXFormType() {
        return new TextXFormType();
    }

    /**
     * Create an instance of {@link NonPrintingType }
     * 
     */
    public NonPrintingType createNonPrintingType() {
        return new NonPrintingType();
    }

    /**
     * Create an instance of {@link RouteStyleType }
     * 
     */
    public RouteStyleType createRouteStyleType() {
        return new RouteStyleType();
    }

    /**
     * Create an instance of {@link DocExPropsType }
     * 
     */
    public DocExPropsType createDocExPropsType() {
        return new DocExPropsType();
    }

    /**
     * Create an instance of {@link TimeEditedType }
     * 
     */
    public TimeEditedType createTimeEditedType() {
        return new TimeEditedType();
    }

    /**
     * Create an instance of {@link XGridOriginType }
     * 
     */
    public XGridOriginType createXGridOriginType() {
        return new XGridOriginType();
    }

    /**
     * Create an instance of {@link PaperHeightType }
     * 
     */
    public PaperHeightType createPaperHeightType() {
        return new PaperHeightType();
    }

    /**
     * Create an instance of {@link IndexedRowType }
     * 
     */
    public IndexedRowType createIndexedRowType() {
        return new IndexedRowType();
    }

    /**
     * Create an instance of {@link PrintScaleType }
     * 
     */
    public PrintScaleType createPrintScaleType() {
        return new PrintScaleType();
    }

    /**
     * Create an instance of {@link AlignRightType }
     * 
     */
    public AlignRightType createAlignRightType() {
        return new AlignRightType();
    }

    /**
     * Create an instance of {@link LockEndType }
     * 
     */
    public LockEndType createLockEndType() {
        return new LockEndType();
    }

    /**
     * Create an instance of {@link FaceNamesType }
     * 
     */
    public FaceNamesType createFaceNamesType() {
        return new FaceNamesType();
    }

    /**
     * Create an instance of {@link PrintFitOnPagesType }
     * 
     */
    public PrintFitOnPagesType createPrintFitOnPagesType() {
        return new PrintFitOnPagesType();
    }

    /**
     * Create an instance of {@link StyleSheetType }
     * 
     */
    public StyleSheetType createStyleSheetType() {
        return new StyleSheetType();
    }

    /**
     * Create an instance of {@link PerpendicularType }
     * 
     */
    public PerpendicularType createPerpendicularType() {
        return new PerpendicularType();
    }

    /**
     * Create an instance of {@link LockMoveXType }
     * 
     */
    public LockMoveXType createLockMoveXType() {
        return new LockMoveXType();
    }

    /**
     * Create an instance of {@link TxtLocPinXType }
     * 
     */
    public TxtLocPinXType createTxtLocPinXType() {
        return new TxtLocPinXType();
    }

    /**
     * Create an instance of {@link AngleType }
     * 
     */
    public AngleType createAngleType() {
        return new AngleType();
    }

    /**
     * Create an instance of {@link BeginArrowType }
     * 
     */
    public BeginArrowType createBeginArrowType() {
        return new BeginArrowType();
    }

    /**
     * Create an instance of {@link LineToLineYType }
     * 
     */
    public LineToLineYType createLineToLineYType() {
        return new LineToLineYType();
    }

    /**
     * Create an instance of {@link XGridDensityType }
     * 
     */
    public XGridDensityType createXGridDensityType() {
        return new XGridDensityType();
    }

    /**
     * Create an instance of {@link LineAdjustFromType }
     * 
     */
    public LineAdjustFromType createLineAdjustFromType() {
        return new LineAdjustFromType();
    }

    /**
     * Create an instance of {@link ShapeSplittableType }
     * 
     */
    public ShapeSplittableType createShapeSplittableType() {
        return new ShapeSplittableType();
    }

    /**
     * Create an instance of {@link XPropsCellType }
     * 
     */
    public XPropsCellType createXPropsCellType() {
        return new XPropsCellType();
    }

    /**
     * Create an instance of {@link PrintPagesAcrossType }
     * 
     */
    public PrintPagesAcrossType createPrintPagesAcrossType() {
        return new PrintPagesAcrossType();
    }

    /**
     * Create an instance of {@link TextFlagsType }
     * 
     */
    public TextFlagsType createTextFlagsType() {
        return new TextFlagsType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link VisioDocumentType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "VisioDocument")
    public JAXBElement<VisioDocumentType> createVisioDocument(VisioDocumentType value) {
        // A null scope makes JAXBElement record its global scope. VisioDocument is therefore the
        // only element here that can stand on its own, for example as the document root. The QName
        // and declared type are non-null constants, so the constructor's null check on them never
        // fails. A null value is accepted, and the element then reports isNil() as true.
        return new JAXBElement<VisioDocumentType>(_VisioDocument_QNAME, VisioDocumentType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LayoutType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Layout", scope = ShapeSheetType.class)
    public JAXBElement<LayoutType> createShapeSheetTypeLayout(LayoutType value) {
        // The scope passed here must be the same class as the scope in the annotation above. JAXB
        // uses that pairing to find this declaration when Layout appears inside ShapeSheetType.
        // The declared type LayoutType must also match the generic parameter. The same rule holds
        // for every ShapeSheetType method down to Char.
        return new JAXBElement<LayoutType>(_ShapeSheetTypeLayout_QNAME, LayoutType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MiscType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Misc", scope = ShapeSheetType.class)
    public JAXBElement<MiscType> createShapeSheetTypeMisc(MiscType value) {
        return new JAXBElement<MiscType>(_ShapeSheetTypeMisc_QNAME, MiscType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TextType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Text", scope = ShapeSheetType.class)
    public JAXBElement<TextType> createShapeSheetTypeText(TextType value) {
        return new JAXBElement<TextType>(_ShapeSheetTypeText_QNAME, TextType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TextXFormType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "TextXForm", scope = ShapeSheetType.class)
    public JAXBElement<TextXFormType> createShapeSheetTypeTextXForm(TextXFormType value) {
        return new JAXBElement<TextXFormType>(_ShapeSheetTypeTextXForm_QNAME, TextXFormType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AnnotationType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Annotation", scope = ShapeSheetType.class)
    public JAXBElement<AnnotationType> createShapeSheetTypeAnnotation(AnnotationType value) {
        return new JAXBElement<AnnotationType>(_ShapeSheetTypeAnnotation_QNAME, AnnotationType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ParaType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Para", scope = ShapeSheetType.class)
    public JAXBElement<ParaType> createShapeSheetTypePara(ParaType value) {
        return new JAXBElement<ParaType>(_ShapeSheetTypePara_QNAME, ParaType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConnectionABCDType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "ConnectionABCD", scope = ShapeSheetType.class)
    public JAXBElement<ConnectionABCDType> createShapeSheetTypeConnectionABCD(ConnectionABCDType value) {
        return new JAXBElement<ConnectionABCDType>(_ShapeSheetTypeConnectionABCD_QNAME, ConnectionABCDType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TextBlockType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "TextBlock", scope = ShapeSheetType.class)
    public JAXBElement<TextBlockType> createShapeSheetTypeTextBlock(TextBlockType value) {
        return new JAXBElement<TextBlockType>(_ShapeSheetTypeTextBlock_QNAME, TextBlockType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PagePropsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "PageProps", scope = ShapeSheetType.class)
    public JAXBElement<PagePropsType> createShapeSheetTypePageProps(PagePropsType value) {
        return new JAXBElement<PagePropsType>(_ShapeSheetTypePageProps_QNAME, PagePropsType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PropType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Prop", scope = ShapeSheetType.class)
    public JAXBElement<PropType> createShapeSheetTypeProp(PropType value) {
        // Prop is a separate declaration from PageProps, StyleProp, DocProps and PrintProps. Each
        // has its own QName and value type, so a value must go through the method whose name
        // matches its element.
        return new JAXBElement<PropType>(_ShapeSheetTypeProp_QNAME, PropType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HyperlinkType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Hyperlink", scope = ShapeSheetType.class)
    public JAXBElement<HyperlinkType> createShapeSheetTypeHyperlink(HyperlinkType value) {
        return new JAXBElement<HyperlinkType>(_ShapeSheetTypeHyperlink_QNAME, HyperlinkType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FieldType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Field", scope = ShapeSheetType.class)
    public JAXBElement<FieldType> createShapeSheetTypeField(FieldType value) {
        return new JAXBElement<FieldType>(_ShapeSheetTypeField_QNAME, FieldType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ScratchType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Scratch", scope = ShapeSheetType.class)
    public JAXBElement<ScratchType> createShapeSheetTypeScratch(ScratchType value) {
        return new JAXBElement<ScratchType>(_ShapeSheetTypeScratch_QNAME, ScratchType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GeomType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Geom", scope = ShapeSheetType.class)
    public JAXBElement<GeomType> createShapeSheetTypeGeom(GeomType value) {
        return new JAXBElement<GeomType>(_ShapeSheetTypeGeom_QNAME, GeomType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TabsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Tabs", scope = ShapeSheetType.class)
    public JAXBElement<TabsType> createShapeSheetTypeTabs(TabsType value) {
        return new JAXBElement<TabsType>(_ShapeSheetTypeTabs_QNAME, TabsType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GroupType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Group", scope = ShapeSheetType.class)
    public JAXBElement<GroupType> createShapeSheetTypeGroup(GroupType value) {
        return new JAXBElement<GroupType>(_ShapeSheetTypeGroup_QNAME, GroupType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StylePropType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "StyleProp", scope = ShapeSheetType.class)
    public JAXBElement<StylePropType> createShapeSheetTypeStyleProp(StylePropType value) {
        return new JAXBElement<StylePropType>(_ShapeSheetTypeStyleProp_QNAME, StylePropType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LineType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Line", scope = ShapeSheetType.class)
    public JAXBElement<LineType> createShapeSheetTypeLine(LineType value) {
        return new JAXBElement<LineType>(_ShapeSheetTypeLine_QNAME, LineType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SmartTagDefType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "SmartTagDef", scope = ShapeSheetType.class)
    public JAXBElement<SmartTagDefType> createShapeSheetTypeSmartTagDef(SmartTagDefType value) {
        return new JAXBElement<SmartTagDefType>(_ShapeSheetTypeSmartTagDef_QNAME, SmartTagDefType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Data2Type }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Data2", scope = ShapeSheetType.class)
    public JAXBElement<Data2Type> createShapeSheetTypeData2(Data2Type value) {
        // Data2 uses its own QName and Data2Type. Passing a value meant for Data1 or Data3 through
        // this method would write it under the wrong element name.
        return new JAXBElement<Data2Type>(_ShapeSheetTypeData2_QNAME, Data2Type.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Data3Type }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Data3", scope = ShapeSheetType.class)
    public JAXBElement<Data3Type> createShapeSheetTypeData3(Data3Type value) {
        return new JAXBElement<Data3Type>(_ShapeSheetTypeData3_QNAME, Data3Type.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UserType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "User", scope = ShapeSheetType.class)
    public JAXBElement<UserType> createShapeSheetTypeUser(UserType value) {
        return new JAXBElement<UserType>(_ShapeSheetTypeUser_QNAME, UserType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XForm1DType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "XForm1D", scope = ShapeSheetType.class)
    public JAXBElement<XForm1DType> createShapeSheetTypeXForm1D(XForm1DType value) {
        return new JAXBElement<XForm1DType>(_ShapeSheetTypeXForm1D_QNAME, XForm1DType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HelpType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Help", scope = ShapeSheetType.class)
    public JAXBElement<HelpType> createShapeSheetTypeHelp(HelpType value) {
        return new JAXBElement<HelpType>(_ShapeSheetTypeHelp_QNAME, HelpType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PrintPropsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "PrintProps", scope = ShapeSheetType.class)
    public JAXBElement<PrintPropsType> createShapeSheetTypePrintProps(PrintPropsType value) {
        return new JAXBElement<PrintPropsType>(_ShapeSheetTypePrintProps_QNAME, PrintPropsType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FillType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Fill", scope = ShapeSheetType.class)
    public JAXBElement<FillType> createShapeSheetTypeFill(FillType value) {
        return new JAXBElement<FillType>(_ShapeSheetTypeFill_QNAME, FillType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LayerMemType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "LayerMem", scope = ShapeSheetType.class)
    public JAXBElement<LayerMemType> createShapeSheetTypeLayerMem(LayerMemType value) {
        return new JAXBElement<LayerMemType>(_ShapeSheetTypeLayerMem_QNAME, LayerMemType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ReviewerType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Reviewer", scope = ShapeSheetType.class)
    public JAXBElement<ReviewerType> createShapeSheetTypeReviewer(ReviewerType value) {
        return new JAXBElement<ReviewerType>(_ShapeSheetTypeReviewer_QNAME, ReviewerType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AlignType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Align", scope = ShapeSheetType.class)
    public JAXBElement<AlignType> createShapeSheetTypeAlign(AlignType value) {
        return new JAXBElement<AlignType>(_ShapeSheetTypeAlign_QNAME, AlignType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Data1Type }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Data1", scope = ShapeSheetType.class)
    public JAXBElement<Data1Type> createShapeSheetTypeData1(Data1Type value) {
        return new JAXBElement<Data1Type>(_ShapeSheetTypeData1_QNAME, Data1Type.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DocPropsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "DocProps", scope = ShapeSheetType.class)
    public JAXBElement<DocPropsType> createShapeSheetTypeDocProps(DocPropsType value) {
        return new JAXBElement<DocPropsType>(_ShapeSheetTypeDocProps_QNAME, DocPropsType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ProtectionType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Protection", scope = ShapeSheetType.class)
    public JAXBElement<ProtectionType> createShapeSheetTypeProtection(ProtectionType value) {
        return new JAXBElement<ProtectionType>(_ShapeSheetTypeProtection_QNAME, ProtectionType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PageLayoutType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "PageLayout", scope = ShapeSheetType.class)
    public JAXBElement<PageLayoutType> createShapeSheetTypePageLayout(PageLayoutType value) {
        return new JAXBElement<PageLayoutType>(_ShapeSheetTypePageLayout_QNAME, PageLayoutType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EventType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Event", scope = ShapeSheetType.class)
    public JAXBElement<EventType> createShapeSheetTypeEvent(EventType value) {
        return new JAXBElement<EventType>(_ShapeSheetTypeEvent_QNAME, EventType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ImageType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Image", scope = ShapeSheetType.class)
    public JAXBElement<ImageType> createShapeSheetTypeImage(ImageType value) {
        return new JAXBElement<ImageType>(_ShapeSheetTypeImage_QNAME, ImageType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RulerGridType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "RulerGrid", scope = ShapeSheetType.class)
    public JAXBElement<RulerGridType> createShapeSheetTypeRulerGrid(RulerGridType value) {
        return new JAXBElement<RulerGridType>(_ShapeSheetTypeRulerGrid_QNAME, RulerGridType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XFormType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "XForm", scope = ShapeSheetType.class)
    public JAXBElement<XFormType> createShapeSheetTypeXForm(XFormType value) {
        return new JAXBElement<XFormType>(_ShapeSheetTypeXForm_QNAME, XFormType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ControlType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Control", scope = ShapeSheetType.class)
    public JAXBElement<ControlType> createShapeSheetTypeControl(ControlType value) {
        return new JAXBElement<ControlType>(_ShapeSheetTypeControl_QNAME, ControlType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ForeignDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "ForeignData", scope = ShapeSheetType.class)
    public JAXBElement<ForeignDataType> createShapeSheetTypeForeignData(ForeignDataType value) {
        return new JAXBElement<ForeignDataType>(_ShapeSheetTypeForeignData_QNAME, ForeignDataType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConnectionType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Connection", scope = ShapeSheetType.class)
    public JAXBElement<ConnectionType> createShapeSheetTypeConnection(ConnectionType value) {
        return new JAXBElement<ConnectionType>(_ShapeSheetTypeConnection_QNAME, ConnectionType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LayerType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Layer", scope = ShapeSheetType.class)
    public JAXBElement<LayerType> createShapeSheetTypeLayer(LayerType value) {
        return new JAXBElement<LayerType>(_ShapeSheetTypeLayer_QNAME, LayerType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Act", scope = ShapeSheetType.class)
    public JAXBElement<ActType> createShapeSheetTypeAct(ActType value) {
        return new JAXBElement<ActType>(_ShapeSheetTypeAct_QNAME, ActType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ForeignType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Foreign", scope = ShapeSheetType.class)
    public JAXBElement<ForeignType> createShapeSheetTypeForeign(ForeignType value) {
        return new JAXBElement<ForeignType>(_ShapeSheetTypeForeign_QNAME, ForeignType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CharType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "Char", scope = ShapeSheetType.class)
    public JAXBElement<CharType> createShapeSheetTypeChar(CharType value) {
        return new JAXBElement<CharType>(_ShapeSheetTypeChar_QNAME, CharType.class, ShapeSheetType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TpType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "tp", scope = TextCellType.class)
    public JAXBElement<TpType> createTextCellTypeTp(TpType value) {
        // The lower-case local name tp comes from the shared QName constant. It must agree with
        // the annotation above, or the scoped lookup under TextCellType fails. The same holds for
        // cp, fld and pp below.
        return new JAXBElement<TpType>(_TextCellTypeTp_QNAME, TpType.class, TextCellType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CpType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "cp", scope = TextCellType.class)
    public JAXBElement<CpType> createTextCellTypeCp(CpType value) {
        return new JAXBElement<CpType>(_TextCellTypeCp_QNAME, CpType.class, TextCellType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FldType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "fld", scope = TextCellType.class)
    public JAXBElement<FldType> createTextCellTypeFld(FldType value) {
        return new JAXBElement<FldType>(_TextCellTypeFld_QNAME, FldType.class, TextCellType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PpType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "pp", scope = TextCellType.class)
    public JAXBElement<PpType> createTextCellTypePp(PpType value) {
        return new JAXBElement<PpType>(_TextCellTypePp_QNAME, PpType.class, TextCellType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SolutionXMLType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://schemas.microsoft.com/visio/2003/core", name = "SolutionXML", scope = ExtendableCellType.class)
    public JAXBElement<SolutionXMLType> createExtendableCellTypeSolutionXML(SolutionXMLType value) {
        // This is the only declaration scoped to ExtendableCellType. That scope class is passed
        // both here and in the annotation, so SolutionXML resolves only as content of that type.
        return new JAXBElement<SolutionXMLType>(_ExtendableCellTypeSolutionXML_QNAME, SolutionXMLType.class, ExtendableCellType.class, value);
    }

}
