/*
 * Applies a long, branch-free sequence of AND, OR, XOR and AND-NOT steps to the integer fields of
 * a CipherState supplied at construction, reading and overwriting them in place. No shifts or
 * arithmetic appear, so each bit position of the registers is computed independently of the
 * others, as if many one-bit circuits ran side by side. Some fields act as scratch values that are
 * rebuilt several times within one call. Others are only updated by XORing a freshly computed
 * value into their old contents, so their effect carries into the next call. The statements must
 * run in exactly the given order, and one state object must not be transformed by two calls at
 * once, because each step reads values written by the steps before it.
 */
package app.crypto;

/**
 * One fixed round of bitwise mixing over the registers held in a {@link CipherState}.
 * The byte arrays passed in are not read or written; all work happens on the shared state.
 */
final class BlockTransformer implements BlockTransform {
    /**
     * Holds the CipherState passed to the constructor. The same object is kept rather than a copy,
     * so every write made by transform is visible to any other holder of that CipherState.
     */
    private final CipherState state;

    /**
     * No null check is made here; a null state fails with a NullPointerException only when
     * transform first dereferences it.
     */
    BlockTransformer(CipherState cipherState) {
        this.state = cipherState;
    }

    /**
     * Produces its result only as new register values in the shared state and returns nothing. A
     * second call starts from the registers that the first call left behind.
     */
    @Override // app.crypto.BlockTransform
    public final void transform(byte[] input, byte[] output) {
        // Cg becomes W^Cg and E then absorbs it, so E ends as old E ^ W ^ old Cg. With 4-bit
        // values W=1100, Cg=1010 and E=0011, Cg becomes 0110 and E becomes 0101. W must still hold
        // its value from before the round here, because it is overwritten further down.
        this.state.regCg = this.state.regW ^ this.state.regCg;
        this.state.regE = this.state.regCg ^ this.state.regE;
        // Cg and Ap receive the same value E&U, and AX and BB the same value E&~U; the copies
        // diverge once each is combined with different registers further on.
        this.state.regCg = this.state.regE & this.state.regU;
        this.state.regAp = this.state.regE & this.state.regU;
        this.state.regAX = this.state.regE & ~this.state.regU;
        this.state.regBB = this.state.regE & ~this.state.regU;
        // Bh = AS&Bl starts a chain through Ba that ends by XORing into A, so A is updated in
        // place and keeps its value across calls. The chain reads W before W is reassigned from
        // the new A below.
        this.state.regBh = this.state.regAS & this.state.regBl;
        this.state.regBa = this.state.regBh & this.state.regBE;
        this.state.regBa = this.state.regAY ^ this.state.regBa;
        this.state.regBa = this.state.regBa & ~this.state.regLowJ;
        this.state.regBa = this.state.regBm ^ this.state.regBa;
        this.state.regBa = this.state.regAl | this.state.regBa;
        this.state.regBa = this.state.regW ^ this.state.regBa;
        this.state.regA = this.state.regBa ^ this.state.regA;
        // From the new A and LowE the round forms AND, XOR, OR and AND-NOT combinations that the
        // Y-driven block later reuses; W is overwritten here with A^LowE.
        this.state.regBa = this.state.regA & this.state.regLowE;
        this.state.regW = this.state.regA ^ this.state.regLowE;
        this.state.regBm = this.state.regI | this.state.regW;
        this.state.regAY = this.state.regLowE | this.state.regA;
        this.state.regBv = this.state.regA & ~this.state.regLowE;
        this.state.regBN = this.state.regLowE | this.state.regBv;
        // AC = LowE&~A, so Ag = LowE&~AC reduces to LowE&A; for LowE=1100 and A=1010, AC is 0100
        // and Ag is 1000.
        this.state.regAC = this.state.regLowE & ~this.state.regA;
        this.state.regCf = this.state.regI | this.state.regAC;
        this.state.regAg = this.state.regLowE & ~this.state.regAC;
        this.state.regBw = this.state.regI | this.state.regAg;
        // BQ, BS and Bc form an XOR cascade in which each absorbs the freshly updated previous
        // one, so Bc ends as old Bc ^ old BS ^ old BQ ^ Bh.
        this.state.regBQ = this.state.regBh ^ this.state.regBQ;
        this.state.regBS = this.state.regBQ ^ this.state.regBS;
        this.state.regBc = this.state.regBS ^ this.state.regBc;
        // Bh is reused only after its reads above; masking with ~AL and XORing LowL gives a value
        // that LowL itself then depends on, so swapping these steps would change both.
        this.state.regBh = this.state.regBh & ~this.state.regAL;
        this.state.regBh = this.state.regLowL ^ this.state.regBh;
        // LowL = (BE&~Bh)^Cb, then AT, Am and LowM absorb it in a cascade, so LowM ends as old
        // LowM ^ old Am ^ old AT ^ new LowL.
        this.state.regLowL = this.state.regBE & ~this.state.regBh;
        this.state.regLowL = this.state.regCb ^ this.state.regLowL;
        this.state.regAT = this.state.regLowL ^ this.state.regAT;
        this.state.regAm = this.state.regAT ^ this.state.regAm;
        this.state.regLowM = this.state.regAm ^ this.state.regLowM;
        // BV collects Bh, is ORed with Al and XORed with Bc, and the result is folded into O,
        // which the following statements read as a fresh value.
        this.state.regBV = this.state.regBh ^ this.state.regBV;
        this.state.regBV = this.state.regAl | this.state.regBV;
        this.state.regBV = this.state.regBc ^ this.state.regBV;
        this.state.regO = this.state.regBV ^ this.state.regO;
        // BV and Bc are both set to BF&O, and Bh and Am both to BF&~O; each had to be read above
        // before this overwrite.
        this.state.regBV = this.state.regBF & this.state.regO;
        this.state.regBc = this.state.regBF & this.state.regO;
        this.state.regBh = this.state.regBF & ~this.state.regO;
        this.state.regAm = this.state.regBF & ~this.state.regO;
        // BX and B form a two-step XOR cascade starting from Av, so B gains Av ^ old BX.
        this.state.regBX = this.state.regAv ^ this.state.regBX;
        this.state.regB = this.state.regBX ^ this.state.regB;
        // ORing with S and then XORing with S clears S's bits, leaving LowG&~S; with LowG=1100 and
        // S=1010 the OR gives 1110 and the XOR 0100.
        this.state.regLowG = this.state.regLowG | this.state.regS;
        this.state.regLowG = this.state.regS ^ this.state.regLowG;
        // AK and BW cascade from LowG, then BW is masked by ~K and combined with B before being
        // folded into LowX. K still holds the value it had when the call began, since the round
        // reassigns K only further down.
        this.state.regAK = this.state.regLowG ^ this.state.regAK;
        this.state.regBW = this.state.regAK ^ this.state.regBW;
        this.state.regBW = this.state.regBW & ~this.state.regK;
        this.state.regBW = this.state.regB ^ this.state.regBW;
        // LowX is updated in place here and becomes the main input of the following block, which
        // pairs it with Bk, Aj, AZ, Bf, F and Au.
        this.state.regLowX = this.state.regBW ^ this.state.regLowX;
        this.state.regBW = this.state.regLowX & this.state.regBk;
        this.state.regBW = this.state.regF ^ this.state.regBW;
        // B = LowX&Aj followed by B = Aj^B reduces to Aj&~LowX; for Aj=1100 and LowX=1010 the AND
        // gives 1000 and the XOR 0100.
        this.state.regB = this.state.regLowX & this.state.regAj;
        this.state.regB = this.state.regAj ^ this.state.regB;
        this.state.regB = this.state.regB & ~this.state.regLowH;
        this.state.regB = this.state.regAZ ^ this.state.regB;
        this.state.regB = this.state.regLowP | this.state.regB;
        // AK = (LowX&AZ)^Ci reads Ci before Ci is XORed with LowX further down.
        this.state.regAK = this.state.regLowX & this.state.regAZ;
        this.state.regAK = this.state.regCi ^ this.state.regAK;
        // The same reduction as for B applies: BX becomes Bf&~LowX before LowH is XORed in and the
        // result joins B.
        this.state.regBX = this.state.regLowX & this.state.regBf;
        this.state.regBX = this.state.regBf ^ this.state.regBX;
        this.state.regBX = this.state.regBX ^ this.state.regLowH;
        this.state.regB = this.state.regBX ^ this.state.regB;
        // BX is reused for LowX&~AZ; its previous value was consumed by B just above.
        this.state.regBX = this.state.regLowX & ~this.state.regAZ;
        this.state.regBX = this.state.regAu ^ this.state.regBX;
        this.state.regBX = this.state.regBX ^ this.state.regLowH;
        this.state.regBJ = this.state.regBX ^ this.state.regBJ;
        // BX is overwritten again with (LowX&~F)^AZ, the value that Ar reads later.
        this.state.regBX = this.state.regLowX & ~this.state.regF;
        this.state.regBX = this.state.regAZ ^ this.state.regBX;
        // Av = (LowX&~Aj)^Ci, read later by both Ci and Ar.
        this.state.regAv = this.state.regLowX & ~this.state.regAj;
        this.state.regAv = this.state.regCi ^ this.state.regAv;
        // AT is built from LowX, C, LowH and Bk and folded into BH; BH is then ORed with N, so
        // every bit that N sets ends as one in BH.
        this.state.regAT = this.state.regLowX & ~this.state.regAu;
        this.state.regAT = this.state.regC ^ this.state.regAT;
        this.state.regAT = this.state.regLowH & this.state.regAT;
        this.state.regAT = this.state.regBk ^ this.state.regAT;
        this.state.regBH = this.state.regAT ^ this.state.regBH;
        this.state.regBH = this.state.regBH | this.state.regN;
        // AT is rebuilt as (((LowX&Aj)^Au)&~LowH)^AK and accumulated into AD, whose chain ends by
        // XORing into Bs.
        this.state.regAT = this.state.regLowX & this.state.regAj;
        this.state.regAT = this.state.regAu ^ this.state.regAT;
        this.state.regAT = this.state.regAT & ~this.state.regLowH;
        this.state.regAT = this.state.regAK ^ this.state.regAT;
        this.state.regAD = this.state.regAT ^ this.state.regAD;
        this.state.regAD = this.state.regAD & ~this.state.regN;
        this.state.regAD = this.state.regBJ ^ this.state.regAD;
        this.state.regBs = this.state.regAD ^ this.state.regBs;
        // From the new Bs the round forms combinations with Ae, Be and LowS in many temporaries;
        // several of them start equal and diverge later.
        this.state.regAD = this.state.regAe & ~this.state.regBs;
        this.state.regBJ = this.state.regBe & ~this.state.regBs;
        // AT and AK both receive Ae&BJ, where BJ = Be&~Bs from the previous statement.
        this.state.regAT = this.state.regAe & this.state.regBJ;
        this.state.regAK = this.state.regAe & this.state.regBJ;
        this.state.regAu = this.state.regLowS & ~this.state.regBs;
        // Bk = Bs&~Be is accumulated into Bq before Bk itself is rebuilt as Be^(Ae&Bk).
        this.state.regBk = this.state.regBs & ~this.state.regBe;
        this.state.regBq = this.state.regBk ^ this.state.regBq;
        this.state.regBk = this.state.regAe & this.state.regBk;
        this.state.regBk = this.state.regBe ^ this.state.regBk;
        this.state.regC = this.state.regBs & this.state.regLowU;
        // LowL is reused for Bs^Be; Cb, BS, AK, BQ, Bo, BJ and Aw all derive from it.
        this.state.regLowL = this.state.regBs ^ this.state.regBe;
        this.state.regCb = this.state.regLowL ^ this.state.regAe;
        this.state.regBS = this.state.regAe & this.state.regLowL;
        this.state.regBS = this.state.regBs ^ this.state.regBS;
        this.state.regAK = this.state.regLowL ^ this.state.regAK;
        // (Ae&LowL)^LowL reduces to LowL&~Ae; for LowL=0110 and Ae=0011 the AND is 0010 and the
        // result 0100.
        this.state.regBQ = this.state.regAe & this.state.regLowL;
        this.state.regBQ = this.state.regLowL ^ this.state.regBQ;
        this.state.regBo = this.state.regAe & ~this.state.regLowL;
        // Bn and BJ both start from Ae&Bs and differ by what is XORed in: Bn uses the current BJ,
        // and BJ then uses LowL, so Bn must be computed first.
        this.state.regBn = this.state.regAe & this.state.regBs;
        this.state.regBn = this.state.regBJ ^ this.state.regBn;
        this.state.regBJ = this.state.regAe & this.state.regBs;
        this.state.regBJ = this.state.regLowL ^ this.state.regBJ;
        // AW = Be|Bs is XORed into Bo and AT; the AW&~Be used for Aw equals Bs&~Be.
        this.state.regAW = this.state.regBe | this.state.regBs;
        this.state.regBo = this.state.regAW ^ this.state.regBo;
        this.state.regAT = this.state.regAW ^ this.state.regAT;
        this.state.regAw = this.state.regAW & ~this.state.regBe;
        this.state.regAw = this.state.regAe & ~this.state.regAw;
        this.state.regAw = this.state.regLowL ^ this.state.regAw;
        // LowL is overwritten with Bs&LowS only after every read of LowL = Bs^Be above.
        this.state.regLowL = this.state.regBs & this.state.regLowS;
        this.state.regAQ = this.state.regAe & this.state.regBs;
        // Ao = Bs&Be, and AJ = (Ae&~Ao)^Ao reduces to Ae|Ao, because the XOR of two disjoint bit
        // sets equals their OR.
        this.state.regAo = this.state.regBs & this.state.regBe;
        this.state.regAJ = this.state.regAe & ~this.state.regAo;
        this.state.regAJ = this.state.regAo ^ this.state.regAJ;
        this.state.regBy = this.state.regBe & ~this.state.regAo;
        this.state.regAD = this.state.regBy ^ this.state.regAD;
        // AR and LowZ receive the same value Ae&Ao; LowZ then absorbs Bs.
        this.state.regAR = this.state.regAe & this.state.regAo;
        this.state.regLowZ = this.state.regAe & this.state.regAo;
        this.state.regLowZ = this.state.regBs ^ this.state.regLowZ;
        // Ay = (LowX&~Bf)^AZ; Ci then absorbs LowX in place.
        this.state.regAy = this.state.regLowX & ~this.state.regBf;
        this.state.regAy = this.state.regAZ ^ this.state.regAy;
        this.state.regCi = this.state.regCi ^ this.state.regLowX;
        // Ci|LowH feeds both Ar and BW, and Ci ends as Ar ^ (LowP | (Av ^ (Ci&~LowH))).
        this.state.regAr = this.state.regCi | this.state.regLowH;
        this.state.regAr = this.state.regBW ^ this.state.regAr;
        this.state.regBW = this.state.regCi | this.state.regLowH;
        this.state.regBW = this.state.regAy ^ this.state.regBW;
        this.state.regBW = this.state.regLowP | this.state.regBW;
        this.state.regCi = this.state.regCi & ~this.state.regLowH;
        this.state.regCi = this.state.regAv ^ this.state.regCi;
        this.state.regCi = this.state.regLowP | this.state.regCi;
        this.state.regCi = this.state.regAr ^ this.state.regCi;
        // LowX&~AZ is formed again because the earlier copy in BX was overwritten; AZ still holds
        // the value it had when the call began.
        this.state.regAr = this.state.regLowX & ~this.state.regAZ;
        this.state.regAr = this.state.regBf ^ this.state.regAr;
        this.state.regAr = this.state.regAr & ~this.state.regLowH;
        this.state.regAr = this.state.regBX ^ this.state.regAr;
        // BW combines Ar, N and Ci and is folded into Ac; Ac then feeds BW = Ac|E and Ci = Ac&~U,
        // using the E set at the start of the round.
        this.state.regBW = this.state.regAr ^ this.state.regBW;
        this.state.regBW = this.state.regBW & ~this.state.regN;
        this.state.regBW = this.state.regCi ^ this.state.regBW;
        this.state.regAc = this.state.regBW ^ this.state.regAc;
        this.state.regBW = this.state.regAc | this.state.regE;
        this.state.regCi = this.state.regAc & ~this.state.regU;
        // Ar is derived once more from LowX&~AZ, masked by ~LowH and combined with Av, then
        // cascaded through BL and BH into Y.
        this.state.regAr = this.state.regLowX & ~this.state.regAZ;
        this.state.regAr = this.state.regAr & ~this.state.regLowH;
        this.state.regAr = this.state.regAv ^ this.state.regAr;
        this.state.regBL = this.state.regAr ^ this.state.regBL;
        this.state.regBH = this.state.regBL ^ this.state.regBH;
        this.state.regY = this.state.regBH ^ this.state.regY;
        // Y drives the next block, paired with A, I, LowE, W, Bv, AY and Ag; the block writes many
        // temporaries that are read again once Q is known.
        this.state.regBH = this.state.regY | this.state.regA;
        this.state.regBH = this.state.regBN ^ this.state.regBH;
        this.state.regBL = this.state.regI & ~this.state.regBH;
        this.state.regBH = this.state.regBH & ~this.state.regI;
        this.state.regAr = this.state.regBv & ~this.state.regY;
        this.state.regAr = this.state.regBa ^ this.state.regAr;
        this.state.regAr = this.state.regAr & ~this.state.regI;
        this.state.regAr = this.state.regY ^ this.state.regAr;
        this.state.regAv = this.state.regY | this.state.regAY;
        this.state.regAv = this.state.regAg ^ this.state.regAv;
        this.state.regAv = this.state.regI & this.state.regAv;
        // (LowE&~Y)^LowE reduces to LowE&Y; with LowE=1100 and Y=1010 the AND-NOT is 0100 and the
        // XOR 1000.
        this.state.regBX = this.state.regLowE & ~this.state.regY;
        this.state.regBX = this.state.regLowE ^ this.state.regBX;
        this.state.regBm = this.state.regBX ^ this.state.regBm;
        // LowE&~Y is formed again, this time XORed with W, and the result is XORed into both Bw
        // and Av.
        this.state.regBX = this.state.regLowE & ~this.state.regY;
        this.state.regBX = this.state.regW ^ this.state.regBX;
        this.state.regBw = this.state.regBX ^ this.state.regBw;
        this.state.regAv = this.state.regBX ^ this.state.regAv;
        this.state.regBX = this.state.regY | this.state.regW;
        this.state.regBX = this.state.regAY ^ this.state.regBX;
        this.state.regBX = this.state.regBX & ~this.state.regI;
        // Bf and Ay both take the form (Y|x)^W, with x being Ag and Bv respectively.
        this.state.regBf = this.state.regY | this.state.regAg;
        this.state.regBf = this.state.regW ^ this.state.regBf;
        this.state.regAy = this.state.regY | this.state.regBv;
        this.state.regAy = this.state.regW ^ this.state.regAy;
        this.state.regAz = this.state.regBv & ~this.state.regY;
        this.state.regAz = this.state.regA ^ this.state.regAz;
        this.state.regAz = this.state.regAz & this.state.regI;
        this.state.regCh = this.state.regBN & ~this.state.regY;
        this.state.regCh = this.state.regBa ^ this.state.regCh;
        this.state.regCh = this.state.regCh & ~this.state.regI;
        this.state.regAg = this.state.regY | this.state.regAg;
        this.state.regAg = this.state.regA ^ this.state.regAg;
        this.state.regBL = this.state.regAg ^ this.state.regBL;
        this.state.regAg = this.state.regAg & ~this.state.regI;
        this.state.regAg = this.state.regY ^ this.state.regAg;
        // Bi = I&Ba is taken before Ba is widened to I|Ba and combined with Bf.
        this.state.regBa = this.state.regY | this.state.regBv;
        this.state.regBa = this.state.regA ^ this.state.regBa;
        this.state.regBi = this.state.regI & this.state.regBa;
        this.state.regBa = this.state.regI | this.state.regBa;
        this.state.regBa = this.state.regBf ^ this.state.regBa;
        // AY = (Y|AY)^Bv is XORed into both BX and Bi.
        this.state.regAY = this.state.regY | this.state.regAY;
        this.state.regAY = this.state.regBv ^ this.state.regAY;
        this.state.regBX = this.state.regAY ^ this.state.regBX;
        this.state.regBi = this.state.regAY ^ this.state.regBi;
        // Bv&~Y is XORed into both Ch and Cf.
        this.state.regBv = this.state.regBv & ~this.state.regY;
        this.state.regCh = this.state.regBv ^ this.state.regCh;
        this.state.regCf = this.state.regBv ^ this.state.regCf;
        // W becomes AC ^ ((BN ^ (W&~Y)) & ~I), reading AC before AC is narrowed by ~Y and folded
        // into BH.
        this.state.regW = this.state.regW & ~this.state.regY;
        this.state.regW = this.state.regBN ^ this.state.regW;
        this.state.regW = this.state.regW & ~this.state.regI;
        this.state.regW = this.state.regAC ^ this.state.regW;
        this.state.regAC = this.state.regAC & ~this.state.regY;
        this.state.regBH = this.state.regAC ^ this.state.regBH;
        // AZ = LowX&AZ&~LowH starts a chain through BO, N and B that is folded into G.
        this.state.regAZ = this.state.regLowX & this.state.regAZ;
        this.state.regAZ = this.state.regAZ & ~this.state.regLowH;
        this.state.regBO = this.state.regAZ ^ this.state.regBO;
        this.state.regBO = this.state.regN | this.state.regBO;
        this.state.regBO = this.state.regB ^ this.state.regBO;
        this.state.regG = this.state.regBO ^ this.state.regG;
        // G drives the next block together with O, BF, BT, LowQ and LowI; BO takes LowQ&G here and
        // is combined with Ci later.
        this.state.regBO = this.state.regLowQ & this.state.regG;
        // B = G&~O and AZ = BF&B; once B is narrowed to BF&B below, both registers hold the same
        // value until AZ absorbs AO and B absorbs Bf.
        this.state.regB = this.state.regG & ~this.state.regO;
        this.state.regAZ = this.state.regBF & this.state.regB;
        this.state.regBV = this.state.regB ^ this.state.regBV;
        // AC and BN both receive BT&BV and diverge later.
        this.state.regAC = this.state.regBT & this.state.regBV;
        this.state.regBN = this.state.regBT & this.state.regBV;
        // (BT&~BV)^BV reduces to BV|BT: where BV is 1 the AND-NOT part is 0, and where BV is 0 the
        // result is BT.
        this.state.regBv = this.state.regBT & ~this.state.regBV;
        this.state.regBv = this.state.regBV ^ this.state.regBv;
        this.state.regB = this.state.regBF & this.state.regB;
        this.state.regAY = this.state.regLowQ & ~this.state.regG;
        this.state.regAY = this.state.regAY & this.state.regLowI;
        // Bf = G|O; Bh absorbs it and is split into BT-masked parts for AP and AM before Bh itself
        // is narrowed by ~BT.
        this.state.regBf = this.state.regG | this.state.regO;
        this.state.regBh = this.state.regBf ^ this.state.regBh;
        this.state.regAP = this.state.regBT & this.state.regBh;
        this.state.regAM = this.state.regBT & ~this.state.regBh;
        this.state.regAM = this.state.regBV ^ this.state.regAM;
        this.state.regBh = this.state.regBh & ~this.state.regBT;
        this.state.regBV = this.state.regBT & ~this.state.regBf;
        this.state.regBU = this.state.regBF & this.state.regBf;
        this.state.regBV = this.state.regBU ^ this.state.regBV;
        // BU is reused for (Bf^BF)&~BT only after BV has absorbed the earlier BU = BF&Bf.
        this.state.regBU = this.state.regBf ^ this.state.regBF;
        this.state.regBU = this.state.regBU & ~this.state.regBT;
        // AO = (BF&~Bf)^O feeds BN; AO is then reused for Bf&~O, whose XOR with BF becomes LowB.
        this.state.regAO = this.state.regBF & ~this.state.regBf;
        this.state.regAO = this.state.regO ^ this.state.regAO;
        this.state.regBN = this.state.regAO ^ this.state.regBN;
        this.state.regAO = this.state.regBf & ~this.state.regO;
        this.state.regLowB = this.state.regAO ^ this.state.regBF;
        // AA = BT&~LowB must be taken before LowB is narrowed to BT&LowB.
        this.state.regAA = this.state.regBT & ~this.state.regLowB;
        this.state.regLowB = this.state.regBT & this.state.regLowB;
        // AZ absorbs AO and then feeds both Bh and LowN.
        this.state.regAZ = this.state.regAO ^ this.state.regAZ;
        this.state.regBh = this.state.regAZ ^ this.state.regBh;
        this.state.regLowN = this.state.regAZ ^ this.state.regLowN;
        // (LowQ&~G)^G reduces to G|LowQ, so AO ends as LowI&~(G|LowQ); with G=1100, LowQ=1010 and
        // LowI=1111, AO is 0001.
        this.state.regAO = this.state.regLowQ & ~this.state.regG;
        this.state.regAO = this.state.regG ^ this.state.regAO;
        this.state.regAO = this.state.regLowI & ~this.state.regAO;
        // AI takes LowQ&G, and Ck becomes O&G&BF.
        this.state.regAI = this.state.regLowQ & this.state.regG;
        this.state.regCk = this.state.regO & this.state.regG;
        this.state.regCk = this.state.regBF & this.state.regCk;
        // Cl = G^O is the base for Cm, Am, Bc and Bf below; Am also absorbs BT.
        this.state.regCl = this.state.regG ^ this.state.regO;
        this.state.regCm = this.state.regBF & ~this.state.regCl;
        this.state.regAm = this.state.regCl ^ this.state.regAm;
        this.state.regAm = this.state.regAm ^ this.state.regBT;
        this.state.regBc = this.state.regCl ^ this.state.regBc;
        this.state.regAC = this.state.regBc ^ this.state.regAC;
        // Bc is reused for BF&~Cl, combined with Bf and masked by BT, after its previous value was
        // folded into AC.
        this.state.regBc = this.state.regBF & ~this.state.regCl;
        this.state.regBc = this.state.regBf ^ this.state.regBc;
        this.state.regBc = this.state.regBT & this.state.regBc;
        // (BF&~Cl)^Cl reduces to Cl|BF; the result is XORed into AA.
        this.state.regBf = this.state.regBF & ~this.state.regCl;
        this.state.regBf = this.state.regCl ^ this.state.regBf;
        this.state.regAA = this.state.regBf ^ this.state.regAA;
        // Bf = O&~G feeds Cm, which then joins Bc, and B, which then joins BU, LowB and AP.
        this.state.regBf = this.state.regO & ~this.state.regG;
        this.state.regCm = this.state.regBf ^ this.state.regCm;
        this.state.regBc = this.state.regCm ^ this.state.regBc;
        this.state.regB = this.state.regBf ^ this.state.regB;
        this.state.regBU = this.state.regB ^ this.state.regBU;
        this.state.regLowB = this.state.regB ^ this.state.regLowB;
        this.state.regAP = this.state.regB ^ this.state.regAP;
        // B becomes Ck ^ (BT&~(BF&~G)), using Ck = O&G&BF before Ck is reused for LowI&~G.
        this.state.regB = this.state.regBF & ~this.state.regG;
        this.state.regB = this.state.regBT & ~this.state.regB;
        this.state.regB = this.state.regCk ^ this.state.regB;
        this.state.regCk = this.state.regLowI & ~this.state.regG;
        // The Ai, Bf and AU chain ends by updating LowD in place; LowD then drives the following
        // statements alongside X, AS, BE, P, BY and Af.
        this.state.regBf = this.state.regAi & ~this.state.regLowG;
        this.state.regBf = this.state.regAa & ~this.state.regBf;
        this.state.regAi = this.state.regLowG & this.state.regAi;
        this.state.regAi = this.state.regAF ^ this.state.regAi;
        this.state.regBf = this.state.regAi ^ this.state.regBf;
        this.state.regAU = this.state.regBf ^ this.state.regAU;
        this.state.regLowD = this.state.regAU ^ this.state.regLowD;
        // BR becomes BY&~(J^(BR&~LowD)); J is read here before it is reassigned next.
        this.state.regBR = this.state.regBR & ~this.state.regLowD;
        this.state.regBR = this.state.regJ ^ this.state.regBR;
        this.state.regBR = this.state.regBY & ~this.state.regBR;
        // J becomes ((BM&~LowD)^LowT)&BY.
        this.state.regJ = this.state.regBM & ~this.state.regLowD;
        this.state.regJ = this.state.regLowT ^ this.state.regJ;
        this.state.regJ = this.state.regJ & this.state.regBY;
        // AU = X&LowD&~AS, combined with BG later.
        this.state.regAU = this.state.regX & this.state.regLowD;
        this.state.regAU = this.state.regAU & ~this.state.regAS;
        // Bf = BE&LowD, and Ai = X&Bf&~AS is taken before Bf is narrowed to X&Bf.
        this.state.regBf = this.state.regBE & this.state.regLowD;
        this.state.regAi = this.state.regX & this.state.regBf;
        this.state.regAi = this.state.regAi & ~this.state.regAS;
        this.state.regBf = this.state.regX & this.state.regBf;
        // BG and LowR are each ORed with LowD and XORed with another register, Bt and BD; both are
        // read here before being reassigned below.
        this.state.regBG = this.state.regLowD | this.state.regBG;
        this.state.regBG = this.state.regBt ^ this.state.regBG;
        this.state.regLowR = this.state.regLowD | this.state.regLowR;
        this.state.regLowR = this.state.regBD ^ this.state.regLowR;
        // AE becomes BG ^ (BY&~((AE&~LowD)^Aq)), reading Aq and BG before both are reused.
        this.state.regAE = this.state.regAE & ~this.state.regLowD;
        this.state.regAE = this.state.regAq ^ this.state.regAE;
        this.state.regAE = this.state.regBY & ~this.state.regAE;
        this.state.regAE = this.state.regBG ^ this.state.regAE;
        // BG is reused for BE&~LowD; Aq and BD both take X&BG, and Bf absorbs BG before being
        // masked by ~AS.
        this.state.regBG = this.state.regBE & ~this.state.regLowD;
        this.state.regAq = this.state.regX & this.state.regBG;
        this.state.regBD = this.state.regX & this.state.regBG;
        this.state.regBf = this.state.regBG ^ this.state.regBf;
        this.state.regBf = this.state.regBf & ~this.state.regAS;
        // LowD|(BE&~LowD) equals LowD|BE; Bt and the new BG both take X&(LowD|BE), and BG then
        // absorbs LowD before joining AU.
        this.state.regBG = this.state.regLowD | this.state.regBG;
        this.state.regBt = this.state.regX & this.state.regBG;
        this.state.regBG = this.state.regX & this.state.regBG;
        this.state.regBG = this.state.regLowD ^ this.state.regBG;
        this.state.regAU = this.state.regBG ^ this.state.regAU;
        // BG = LowD&~BE is the base for Aq, AF, LowG, Aa and Cl.
        this.state.regBG = this.state.regLowD & ~this.state.regBE;
        this.state.regAq = this.state.regBG ^ this.state.regAq;
        // Aq ends as P & (LowD ^ (AS & ((LowD&~BE) ^ (X&BE&~LowD)))).
        this.state.regAq = this.state.regAS & this.state.regAq;
        this.state.regAq = this.state.regLowD ^ this.state.regAq;
        this.state.regAq = this.state.regP & this.state.regAq;
        this.state.regAF = this.state.regX & ~this.state.regBG;
        this.state.regLowG = this.state.regBG & ~this.state.regAS;
        // Aa = LowD&~BG equals LowD&BE here, because BG holds LowD&~BE.
        this.state.regAa = this.state.regLowD & ~this.state.regBG;
        this.state.regCm = this.state.regX & ~this.state.regAa;
        // (X&~BG)^BG reduces to BG|X, and (AS&~Cl)^Cl likewise reduces to Cl|AS, so Cn ends as
        // P&(BG|X|AS).
        this.state.regCl = this.state.regX & ~this.state.regBG;
        this.state.regCl = this.state.regBG ^ this.state.regCl;
        this.state.regCn = this.state.regAS & ~this.state.regCl;
        this.state.regCn = this.state.regCl ^ this.state.regCn;
        this.state.regCn = this.state.regP & this.state.regCn;
        // LowG absorbs Cl, and An ends as Af&~(LowG^(P&~(BG^An))).
        this.state.regLowG = this.state.regCl ^ this.state.regLowG;
        this.state.regAn = this.state.regBG ^ this.state.regAn;
        this.state.regAn = this.state.regP & ~this.state.regAn;
        this.state.regAn = this.state.regLowG ^ this.state.regAn;
        this.state.regAn = this.state.regAf & ~this.state.regAn;
        // LowG is reused for BE|LowD; BG reads it before LowG is narrowed to BE^(X&~(BE|LowD)).
        this.state.regLowG = this.state.regBE | this.state.regLowD;
        this.state.regBG = this.state.regLowG | this.state.regAS;
        this.state.regLowG = this.state.regX & ~this.state.regLowG;
        this.state.regLowG = this.state.regBE ^ this.state.regLowG;
        this.state.regCl = this.state.regLowG & ~this.state.regAS;
        this.state.regCl = this.state.regBE ^ this.state.regCl;
        this.state.regCl = this.state.regP & ~this.state.regCl;
        // Co and Cp both start from X&LowD; Aa = Co^AS is taken before Co is widened to Co|AS.
        this.state.regCo = this.state.regX & this.state.regLowD;
        this.state.regCo = this.state.regAa ^ this.state.regCo;
        this.state.regAa = this.state.regCo ^ this.state.regAS;
        this.state.regCo = this.state.regCo | this.state.regAS;
        this.state.regCp = this.state.regX & this.state.regLowD;
        this.state.regCp = this.state.regBE ^ this.state.regCp;
        this.state.regBG = this.state.regCp ^ this.state.regBG;
        this.state.regBG = this.state.regP & ~this.state.regBG;
        // Ah reads the current BP before BP is reassigned to BE^LowD.
        this.state.regAh = this.state.regAh & ~this.state.regLowD;
        this.state.regAh = this.state.regBP ^ this.state.regAh;
        this.state.regBP = this.state.regBE ^ this.state.regLowD;
        // Cp ends as Aa ^ (P&~(LowD^(AS&X&~BP))).
        this.state.regCp = this.state.regX & ~this.state.regBP;
        this.state.regCp = this.state.regAS & this.state.regCp;
        this.state.regCp = this.state.regLowD ^ this.state.regCp;
        this.state.regCp = this.state.regP & ~this.state.regCp;
        this.state.regCp = this.state.regAa ^ this.state.regCp;
        // Aa is rebuilt from BP, AS, LowG, P and Ai, then masked by Af.
        this.state.regAa = this.state.regBP & ~this.state.regAS;
        this.state.regAa = this.state.regLowG ^ this.state.regAa;
        this.state.regAa = this.state.regP & this.state.regAa;
        this.state.regAa = this.state.regAi ^ this.state.regAa;
        this.state.regAa = this.state.regAf & ~this.state.regAa;
        // Cm, Co and Aq form an XOR cascade starting from BP.
        this.state.regCm = this.state.regBP ^ this.state.regCm;
        this.state.regCo = this.state.regCm ^ this.state.regCo;
        this.state.regAq = this.state.regCo ^ this.state.regAq;
        // AF absorbs BP, and through BG, the Af mask and Cp, the chain updates K in place; every
        // earlier read of K in this call saw its previous value.
        this.state.regAF = this.state.regBP ^ this.state.regAF;
        this.state.regBG = this.state.regAF ^ this.state.regBG;
        this.state.regBG = this.state.regBG & this.state.regAf;
        this.state.regBG = this.state.regCp ^ this.state.regBG;
        this.state.regK = this.state.regBG ^ this.state.regK;
        // K now drives the next block with Bq, BC, Bs, LowS, LowU and others; pairs of the form
        // K|x and x&~K recur throughout it.
        this.state.regBk = this.state.regK | this.state.regBk;
        this.state.regBk = this.state.regBq ^ this.state.regBk;
        this.state.regBk = this.state.regBC & this.state.regBk;
        // AR = (K|AR)^AK reads AK before AK is rebuilt from K|Cb.
        this.state.regAR = this.state.regK | this.state.regAR;
        this.state.regAR = this.state.regAK ^ this.state.regAR;
        // AK becomes BC&~((K|Cb)^LowZ).
        this.state.regAK = this.state.regK | this.state.regCb;
        this.state.regAK = this.state.regLowZ ^ this.state.regAK;
        this.state.regAK = this.state.regBC & ~this.state.regAK;
        // By is set to (K|By)^AD and read by AW before By is reused for (BJ&~K)^Aw.
        this.state.regBy = this.state.regK | this.state.regBy;
        this.state.regBy = this.state.regAD ^ this.state.regBy;
        this.state.regAW = this.state.regK | this.state.regAW;
        this.state.regAW = this.state.regBq ^ this.state.regAW;
        this.state.regAW = this.state.regBC & ~this.state.regAW;
        this.state.regAW = this.state.regBy ^ this.state.regAW;
        this.state.regBy = this.state.regBJ & ~this.state.regK;
        this.state.regBy = this.state.regAw ^ this.state.regBy;
        this.state.regAK = this.state.regBy ^ this.state.regAK;
        // Bx becomes Bs|(LowS^(Bx&~K)).
        this.state.regBx = this.state.regBx & ~this.state.regK;
        this.state.regBx = this.state.regLowS ^ this.state.regBx;
        this.state.regBx = this.state.regBs | this.state.regBx;
        // By becomes Bs&(LowU^(K|LowS)).
        this.state.regBy = this.state.regK | this.state.regLowS;
        this.state.regBy = this.state.regLowU ^ this.state.regBy;
        this.state.regBy = this.state.regBs & this.state.regBy;
        // AD becomes BC&(AJ^(K|AD)), reading AJ before AJ is reassigned to (Bj&~K)^LowS.
        this.state.regAD = this.state.regK | this.state.regAD;
        this.state.regAD = this.state.regAJ ^ this.state.regAD;
        this.state.regAD = this.state.regBC & this.state.regAD;
        this.state.regAJ = this.state.regBj & ~this.state.regK;
        this.state.regAJ = this.state.regLowS ^ this.state.regAJ;
        // BQ and Bp are each ORed with K and XORed with Cb and LowU; LowL then absorbs Bp and is
        // masked by LowM.
        this.state.regBQ = this.state.regK | this.state.regBQ;
        this.state.regBQ = this.state.regCb ^ this.state.regBQ;
        this.state.regBp = this.state.regK | this.state.regBp;
        this.state.regBp = this.state.regLowU ^ this.state.regBp;
        this.state.regLowL = this.state.regBp ^ this.state.regLowL;
        this.state.regLowL = this.state.regLowM & ~this.state.regLowL;
        // Cb = (K|BK)^BZ feeds Au and C before Cb is reused for AT^(BC&~(AT^K)).
        this.state.regCb = this.state.regK | this.state.regBK;
        this.state.regCb = this.state.regBZ ^ this.state.regCb;
        this.state.regAu = this.state.regCb ^ this.state.regAu;
        this.state.regAu = this.state.regLowM & ~this.state.regAu;
        this.state.regC = this.state.regCb ^ this.state.regC;
        this.state.regCb = this.state.regAT ^ this.state.regK;
        this.state.regCb = this.state.regBC & ~this.state.regCb;
        this.state.regCb = this.state.regAT ^ this.state.regCb;
        // AT = (K|LowS)^LowE, and BZ becomes LowM&(LowE^(AT&~Bs)).
        this.state.regAT = this.state.regK | this.state.regLowS;
        this.state.regAT = this.state.regLowE ^ this.state.regAT;
        this.state.regBZ = this.state.regAT & ~this.state.regBs;
        this.state.regBZ = this.state.regLowE ^ this.state.regBZ;
        this.state.regBZ = this.state.regLowM & this.state.regBZ;
        this.state.regBx = this.state.regAT ^ this.state.regBx;
        this.state.regAu = this.state.regBx ^ this.state.regAu;
        // Bx = Au&Bu must read Au before Au is widened to Bu|Au.
        this.state.regBx = this.state.regAu & this.state.regBu;
        this.state.regAu = this.state.regBu | this.state.regAu;
        // AQ becomes AR^(BC&~(AQ&K)).
        this.state.regAQ = this.state.regAQ & this.state.regK;
        this.state.regAQ = this.state.regBC & ~this.state.regAQ;
        this.state.regAQ = this.state.regAR ^ this.state.regAQ;
        // Bj ends as AJ^(Bs|(BK^(Bj&~K))), which LowL then absorbs.
        this.state.regBj = this.state.regBj & ~this.state.regK;
        this.state.regBj = this.state.regBK ^ this.state.regBj;
        this.state.regBj = this.state.regBs | this.state.regBj;
        this.state.regBj = this.state.regAJ ^ this.state.regBj;
        this.state.regLowL = this.state.regBj ^ this.state.regLowL;
        // Bj = Bu|LowL is taken before LowL is narrowed to LowL&Bu.
        this.state.regBj = this.state.regBu | this.state.regLowL;
        this.state.regLowL = this.state.regLowL & this.state.regBu;
        // (K|LowS)^LowS reduces to K&~LowS; with K=1100 and LowS=1010 the OR is 1110 and the XOR
        // 0100. LowS is then reassigned, so reads after the next two statements see (AJ|Bs)^Bp.
        this.state.regAJ = this.state.regK | this.state.regLowS;
        this.state.regAJ = this.state.regLowS ^ this.state.regAJ;
        this.state.regLowS = this.state.regAJ | this.state.regBs;
        this.state.regLowS = this.state.regBp ^ this.state.regLowS;
        // BZ, Bx and Ab form one cascade and BZ, Au and Al another, so Ab and Al are updated in
        // place from the new LowS.
        this.state.regBZ = this.state.regLowS ^ this.state.regBZ;
        this.state.regBx = this.state.regBZ ^ this.state.regBx;
        this.state.regAb = this.state.regBx ^ this.state.regAb;
        this.state.regAu = this.state.regBZ ^ this.state.regAu;
        this.state.regAl = this.state.regAu ^ this.state.regAl;
        // By becomes C^(LowM&~(AJ^By)) and feeds Bj, Ax and LowL; LowL finally absorbs X, which
        // has not yet been reassigned in this round.
        this.state.regBy = this.state.regAJ ^ this.state.regBy;
        this.state.regBy = this.state.regLowM & ~this.state.regBy;
        this.state.regBy = this.state.regC ^ this.state.regBy;
        this.state.regBj = this.state.regBy ^ this.state.regBj;
        this.state.regAx = this.state.regBj ^ this.state.regAx;
        this.state.regLowL = this.state.regBy ^ this.state.regLowL;
        this.state.regLowL = this.state.regLowL ^ this.state.regX;
        // Ao = BJ^(K&~Ao) feeds Bk, and BJ is read here before being rebuilt as Ae^(K|BJ).
        this.state.regAo = this.state.regK & ~this.state.regAo;
        this.state.regAo = this.state.regBJ ^ this.state.regAo;
        this.state.regBk = this.state.regAo ^ this.state.regBk;
        // Bn becomes BC&~(Bo^(Bn&~K)).
        this.state.regBn = this.state.regBn & ~this.state.regK;
        this.state.regBn = this.state.regBo ^ this.state.regBn;
        this.state.regBn = this.state.regBC & ~this.state.regBn;
        this.state.regBJ = this.state.regK | this.state.regBJ;
        this.state.regBJ = this.state.regAe ^ this.state.regBJ;
        this.state.regAD = this.state.regBJ ^ this.state.regAD;
        // BS becomes BQ^(BC&~(BS&~K)), using BQ as updated from K above.
        this.state.regBS = this.state.regBS & ~this.state.regK;
        this.state.regBS = this.state.regBC & ~this.state.regBS;
        this.state.regBS = this.state.regBQ ^ this.state.regBS;
        // Bt, Bf, Cl, Aa and Bb form a cascade starting from BP, so Bb ends as old Bb ^ Aa ^ Cl ^
        // Bf ^ Bt ^ BP, taking the current values of the middle registers.
        this.state.regBt = this.state.regBP ^ this.state.regBt;
        this.state.regBf = this.state.regBt ^ this.state.regBf;
        this.state.regCl = this.state.regBf ^ this.state.regCl;
        this.state.regAa = this.state.regCl ^ this.state.regAa;
        this.state.regBb = this.state.regAa ^ this.state.regBb;
        this.state.regAt = this.state.regBb ^ this.state.regAt;
        this.state.regAt = this.state.regAt & ~this.state.regLowC;
        // (LowK&~Bb)^Bb reduces to Bb|LowK, so Aa ends as A&(Bb|LowK).
        this.state.regAa = this.state.regLowK & ~this.state.regBb;
        this.state.regAa = this.state.regBb ^ this.state.regAa;
        this.state.regAa = this.state.regA & this.state.regAa;
        this.state.regCl = this.state.regLowK & ~this.state.regBb;
        // Bf = I^Bb, Bt = LowK&~Bf, BQ = LowK&Bb and BJ = A&~Bb.
        this.state.regBf = this.state.regI ^ this.state.regBb;
        this.state.regBt = this.state.regLowK & ~this.state.regBf;
        this.state.regBQ = this.state.regLowK & this.state.regBb;
        this.state.regBJ = this.state.regA & ~this.state.regBb;
        // Bo = I|Bb is read by At, Ao, By, Bj, Bt and C before Bo is narrowed to Bo&~Bb.
        this.state.regBo = this.state.regI | this.state.regBb;
        this.state.regAt = this.state.regBo ^ this.state.regAt;
        this.state.regAt = this.state.regA & this.state.regAt;
        this.state.regAo = this.state.regBo & ~this.state.regLowC;
        this.state.regBy = this.state.regBo ^ this.state.regLowK;
        this.state.regBj = this.state.regLowK & this.state.regBo;
        this.state.regBt = this.state.regBo ^ this.state.regBt;
        this.state.regBt = this.state.regLowC & ~this.state.regBt;
        // C becomes By^(LowC|(Bb^(LowK&Bo))), where By holds Bo^LowK at this point.
        this.state.regC = this.state.regLowK & this.state.regBo;
        this.state.regC = this.state.regBb ^ this.state.regC;
        this.state.regC = this.state.regLowC | this.state.regC;
        this.state.regC = this.state.regBy ^ this.state.regC;
        // By is reused for LowK&~Bo&~LowC.
        this.state.regBy = this.state.regLowK & ~this.state.regBo;
        this.state.regBy = this.state.regBy & ~this.state.regLowC;
        // Bo&~Bb equals I&~Bb, because Bo held I|Bb; Cl absorbs it and feeds AJ and R.
        this.state.regBo = this.state.regBo & ~this.state.regBb;
        this.state.regCl = this.state.regBo ^ this.state.regCl;
        this.state.regAJ = this.state.regLowC | this.state.regCl;
        this.state.regR = this.state.regCl ^ this.state.regR;
        this.state.regR = this.state.regA & this.state.regR;
        // Cl is reused for Bb&I; Cc, Bj, Bo and As all derive from it.
        this.state.regCl = this.state.regBb & this.state.regI;
        this.state.regCc = this.state.regCl ^ this.state.regCc;
        this.state.regCc = this.state.regCc & ~this.state.regLowC;
        this.state.regCc = this.state.regBo ^ this.state.regCc;
        this.state.regBj = this.state.regCl ^ this.state.regBj;
        this.state.regBo = this.state.regLowC | this.state.regBj;
        this.state.regAs = this.state.regCl ^ this.state.regAs;
        // Au takes As&~LowC before As goes through BZ and its own chain.
        this.state.regAu = this.state.regAs & ~this.state.regLowC;
        this.state.regBZ = this.state.regLowC | this.state.regAs;
        this.state.regBZ = this.state.regA & ~this.state.regBZ;
        this.state.regBZ = this.state.regCc ^ this.state.regBZ;
        // BZ ends as BF&~(Cc^(A&~(LowC|As))).
        this.state.regBZ = this.state.regBF & ~this.state.regBZ;
        this.state.regCc = this.state.regAs & ~this.state.regLowC;
        this.state.regCc = this.state.regCl ^ this.state.regCc;
        // As ends as BF&~(Bt^(A&(Bj^(As&~LowC)))).
        this.state.regAs = this.state.regAs & ~this.state.regLowC;
        this.state.regAs = this.state.regBj ^ this.state.regAs;
        this.state.regAs = this.state.regA & this.state.regAs;
        this.state.regAs = this.state.regBt ^ this.state.regAs;
        this.state.regAs = this.state.regBF & ~this.state.regAs;
        // (LowK&Cl)^Cl reduces to Cl&~LowK; with Cl=1100 and LowK=1010 the AND is 1000 and the XOR
        // 0100.
        this.state.regBt = this.state.regLowK & this.state.regCl;
        this.state.regBt = this.state.regCl ^ this.state.regBt;
        // BQ, AJ, BJ and As form a cascade that ends by updating N in place.
        this.state.regBQ = this.state.regCl ^ this.state.regBQ;
        this.state.regAJ = this.state.regBQ ^ this.state.regAJ;
        this.state.regBJ = this.state.regAJ ^ this.state.regBJ;
        this.state.regAs = this.state.regBJ ^ this.state.regAs;
        this.state.regN = this.state.regAs ^ this.state.regN;
        // Cl absorbs LowK in place; Au and C are then rebuilt from the new Cl.
        this.state.regCl = this.state.regCl ^ this.state.regLowK;
        this.state.regAu = this.state.regCl ^ this.state.regAu;
        this.state.regAu = this.state.regA & ~this.state.regAu;
        this.state.regAu = this.state.regC ^ this.state.regAu;
        this.state.regC = this.state.regCl & ~this.state.regLowC;
        this.state.regC = this.state.regBt ^ this.state.regC;
        this.state.regC = this.state.regA & this.state.regC;
        this.state.regC = this.state.regCc ^ this.state.regC;
        this.state.regC = this.state.regBF & ~this.state.regC;
        this.state.regC = this.state.regAu ^ this.state.regC;
        // BE is updated in place here; every earlier read of BE in this call used its previous
        // value, and reads after this point see the new one.
        this.state.regBE = this.state.regC ^ this.state.regBE;
        // Ao, At and BZ form a cascade from Cl that ends by updating T in place.
        this.state.regAo = this.state.regCl ^ this.state.regAo;
        this.state.regAt = this.state.regAo ^ this.state.regAt;
        this.state.regBZ = this.state.regAt ^ this.state.regBZ;
        this.state.regT = this.state.regBZ ^ this.state.regT;
        this.state.regBZ = this.state.regBb & ~this.state.regI;
        this.state.regAt = this.state.regLowK & this.state.regBZ;
        this.state.regAt = this.state.regI ^ this.state.regAt;
        this.state.regBy = this.state.regAt ^ this.state.regBy;
        this.state.regR = this.state.regBy ^ this.state.regR;
        this.state.regR = this.state.regBF & this.state.regR;
        // BZ is narrowed to LowK&BZ and XORed with Bf; the cascade through Bo, Aa and R ends by
        // updating H in place.
        this.state.regBZ = this.state.regLowK & this.state.regBZ;
        this.state.regBZ = this.state.regBf ^ this.state.regBZ;
        this.state.regBo = this.state.regBZ ^ this.state.regBo;
        this.state.regAa = this.state.regBo ^ this.state.regAa;
        this.state.regR = this.state.regAa ^ this.state.regR;
        this.state.regH = this.state.regR ^ this.state.regH;
        // X gains BP^AS, then Cn, An and LowO cascade from it, so LowO ends as old LowO ^ old An ^
        // old Cn ^ new X.
        this.state.regX = this.state.regBP ^ this.state.regX;
        this.state.regX = this.state.regX ^ this.state.regAS;
        this.state.regCn = this.state.regX ^ this.state.regCn;
        this.state.regAn = this.state.regCn ^ this.state.regAn;
        this.state.regLowO = this.state.regAn ^ this.state.regLowO;
        // Bd becomes Ae^(Bd&~LowO).
        this.state.regBd = this.state.regBd & ~this.state.regLowO;
        this.state.regBd = this.state.regAe ^ this.state.regBd;
        // An is reused for (LowR^(BY&~((LowD|AB)^BA)))&~Bz, reading AB before AB is reassigned to
        // LowD&~AB.
        this.state.regAn = this.state.regLowD | this.state.regAB;
        this.state.regAn = this.state.regBA ^ this.state.regAn;
        this.state.regAn = this.state.regBY & ~this.state.regAn;
        this.state.regAn = this.state.regLowR ^ this.state.regAn;
        this.state.regAn = this.state.regAn & ~this.state.regBz;
        this.state.regAB = this.state.regLowD & ~this.state.regAB;
        // Ce becomes Ah^(BY&~(Ce&~LowD)), reading Ah before Ah is rebuilt from LowD&~Ca.
        this.state.regCe = this.state.regCe & ~this.state.regLowD;
        this.state.regCe = this.state.regBY & ~this.state.regCe;
        this.state.regCe = this.state.regAh ^ this.state.regCe;
        this.state.regAh = this.state.regLowD & ~this.state.regCa;
        this.state.regAh = this.state.regBM ^ this.state.regAh;
        this.state.regAh = this.state.regBY & ~this.state.regAh;
        // BR becomes Bz|((Cj&~LowD)^BR).
        this.state.regCj = this.state.regCj & ~this.state.regLowD;
        this.state.regBR = this.state.regCj ^ this.state.regBR;
        this.state.regBR = this.state.regBz | this.state.regBR;
        // Bg = (LowD|Bg)^AN, then BI, An and Q form a cascade that ends by updating Q in place.
        this.state.regBg = this.state.regLowD | this.state.regBg;
        this.state.regBg = this.state.regAN ^ this.state.regBg;
        this.state.regBI = this.state.regBg ^ this.state.regBI;
        this.state.regAn = this.state.regBI ^ this.state.regAn;
        this.state.regQ = this.state.regAn ^ this.state.regQ;
        // Q drives the next block, in which temporaries from the Y block are masked by ~Q or ORed
        // with Q and folded together.
        this.state.regBw = this.state.regBw & ~this.state.regQ;
        this.state.regBw = this.state.regBH ^ this.state.regBw;
        this.state.regBw = this.state.regBu | this.state.regBw;
        this.state.regBX = this.state.regBX & ~this.state.regQ;
        this.state.regBX = this.state.regBL ^ this.state.regBX;
        // W = Av^(Q|W) joins Bw, and LowH absorbs Bw in place.
        this.state.regW = this.state.regQ | this.state.regW;
        this.state.regW = this.state.regAv ^ this.state.regW;
        this.state.regBw = this.state.regW ^ this.state.regBw;
        this.state.regLowH = this.state.regBw ^ this.state.regLowH;
        // From LowH and N the round forms OR, AND-NOT, AND and XOR combinations; W = (LowH|N)&~N
        // reduces to LowH&~N, the same value as Av.
        this.state.regBw = this.state.regLowH | this.state.regN;
        this.state.regW = this.state.regBw & ~this.state.regN;
        this.state.regAv = this.state.regLowH & ~this.state.regN;
        this.state.regBL = this.state.regLowH & this.state.regN;
        // BH = N&~(LowH&N) reduces to N&~LowH, so BH and An hold the same value.
        this.state.regBH = this.state.regN & ~this.state.regBL;
        this.state.regAn = this.state.regN & ~this.state.regLowH;
        this.state.regBI = this.state.regLowH ^ this.state.regN;
        // (Q|Ay)^Ay reduces to Q&~Ay; with Q=1100 and Ay=1010 the OR is 1110 and the XOR 0100. The
        // chain then ORs in Bu, XORs BX and updates LowV in place.
        this.state.regBg = this.state.regQ | this.state.regAy;
        this.state.regBg = this.state.regAy ^ this.state.regBg;
        this.state.regBg = this.state.regBu | this.state.regBg;
        this.state.regBg = this.state.regBX ^ this.state.regBg;
        this.state.regLowV = this.state.regBg ^ this.state.regLowV;
        // Bm becomes Bu|(Ag^(Bm&~Q)).
        this.state.regBm = this.state.regBm & ~this.state.regQ;
        this.state.regBm = this.state.regAg ^ this.state.regBm;
        this.state.regBm = this.state.regBu | this.state.regBm;
        // Az = Bi^(Q|Az), and Cf's chain combines Az with Ch, Bu and Af.
        this.state.regAz = this.state.regQ | this.state.regAz;
        this.state.regAz = this.state.regBi ^ this.state.regAz;
        this.state.regCf = this.state.regQ | this.state.regCf;
        this.state.regCf = this.state.regCh ^ this.state.regCf;
        this.state.regCf = this.state.regCf & ~this.state.regBu;
        this.state.regCf = this.state.regAz ^ this.state.regCf;
        this.state.regCf = this.state.regCf ^ this.state.regAf;
        // Cf feeds Az = Cf&LowL and Ch = BE&~(LowL^Cf), using the BE updated above.
        this.state.regAz = this.state.regCf & this.state.regLowL;
        this.state.regCh = this.state.regLowL ^ this.state.regCf;
        this.state.regCh = this.state.regBE & ~this.state.regCh;
        // Ar = Ba^(Ar&~Q) joins Bm, which then updates V in place.
        this.state.regAr = this.state.regAr & ~this.state.regQ;
        this.state.regAr = this.state.regBa ^ this.state.regAr;
        this.state.regBm = this.state.regAr ^ this.state.regBm;
        this.state.regV = this.state.regBm ^ this.state.regV;
        // Bm and Ar both take V&~N; Ar then XORs N, which reduces it to V|N.
        this.state.regBm = this.state.regV & ~this.state.regN;
        this.state.regAr = this.state.regV & ~this.state.regN;
        this.state.regAr = this.state.regN ^ this.state.regAr;
        this.state.regBa = this.state.regV & this.state.regN;
        // Cd = (LowD|Cd)^Ca feeds J and BR, and BR then updates M in place.
        this.state.regCd = this.state.regLowD | this.state.regCd;
        this.state.regCd = this.state.regCa ^ this.state.regCd;
        this.state.regJ = this.state.regCd ^ this.state.regJ;
        this.state.regBR = this.state.regJ ^ this.state.regBR;
        this.state.regM = this.state.regBR ^ this.state.regM;
        // M drives the largest of the following blocks, paired with E, U, Ac, BC, Ae and LowO.
        this.state.regBR = this.state.regE & ~this.state.regM;
        this.state.regBR = this.state.regAc | this.state.regBR;
        // J = E&M, and BB becomes Ac&(M^BB), where BB still holds E&~U from the start of the
        // round.
        this.state.regJ = this.state.regE & this.state.regM;
        this.state.regBB = this.state.regM ^ this.state.regBB;
        this.state.regBB = this.state.regAc & this.state.regBB;
        // Cd becomes M^BC^LowO; Ca = Ae^M feeds Bi = BC&~Ca and is then XORed with BC.
        this.state.regCd = this.state.regM ^ this.state.regBC;
        this.state.regCd = this.state.regCd ^ this.state.regLowO;
        this.state.regCa = this.state.regAe ^ this.state.regM;
        this.state.regBi = this.state.regBC & ~this.state.regCa;
        this.state.regCa = this.state.regCa ^ this.state.regBC;
        // (BC&~M)^M reduces to M|BC.
        this.state.regAg = this.state.regBC & ~this.state.regM;
        this.state.regAg = this.state.regM ^ this.state.regAg;
        this.state.regBg = this.state.regLowO & this.state.regM;
        // BX = U|M, and Ay and Cj both take E&~(U|M).
        this.state.regBX = this.state.regU | this.state.regM;
        this.state.regAy = this.state.regE & ~this.state.regBX;
        this.state.regCj = this.state.regE & ~this.state.regBX;
        this.state.regBM = this.state.regBC & ~this.state.regM;
        // LowR = Ae&~M is the base for BA, Cn and X.
        this.state.regLowR = this.state.regAe & ~this.state.regM;
        this.state.regBA = this.state.regBC & this.state.regLowR;
        this.state.regBA = this.state.regLowO | this.state.regBA;
        this.state.regCn = this.state.regBC & ~this.state.regLowR;
        // (BC&LowR)^LowR reduces to LowR&~BC, so X ends as E|(LowO&LowR&~BC).
        this.state.regX = this.state.regBC & this.state.regLowR;
        this.state.regX = this.state.regLowR ^ this.state.regX;
        this.state.regX = this.state.regLowO & this.state.regX;
        this.state.regX = this.state.regE | this.state.regX;
        // LowR is widened to M|LowR, read by BP and Bi, and then reused for BX^(E&M).
        this.state.regLowR = this.state.regM | this.state.regLowR;
        this.state.regBP = this.state.regLowR ^ this.state.regBC;
        this.state.regBP = this.state.regLowO & this.state.regBP;
        this.state.regBi = this.state.regLowR ^ this.state.regBi;
        this.state.regLowR = this.state.regE & this.state.regM;
        this.state.regLowR = this.state.regBX ^ this.state.regLowR;
        // R = M^(E&U&M) reduces to M&~(E&U); with M=1110, U=1100 and E=1010, E&U&M is 1000 and R
        // is 0110.
        this.state.regR = this.state.regU & this.state.regM;
        this.state.regR = this.state.regE & this.state.regR;
        this.state.regR = this.state.regM ^ this.state.regR;
        // Aa = U^M, and Bo = M^(E&Aa) splits into BZ = Ac&~Bo and the widened Bo = Ac|Bo.
        this.state.regAa = this.state.regU ^ this.state.regM;
        this.state.regBo = this.state.regE & this.state.regAa;
        this.state.regBo = this.state.regM ^ this.state.regBo;
        this.state.regBZ = this.state.regAc & ~this.state.regBo;
        this.state.regBo = this.state.regAc | this.state.regBo;
        // By and Bf both receive E&~Aa&~Ac; Bf then absorbs R.
        this.state.regBf = this.state.regE & ~this.state.regAa;
        this.state.regBy = this.state.regBf & ~this.state.regAc;
        this.state.regBf = this.state.regBf & ~this.state.regAc;
        this.state.regBf = this.state.regR ^ this.state.regBf;
        // R is reused for U&~M; At, Ao, AX, Ap and Aa derive from it.
        this.state.regR = this.state.regU & ~this.state.regM;
        this.state.regAt = this.state.regM | this.state.regR;
        this.state.regAo = this.state.regE & this.state.regAt;
        this.state.regAX = this.state.regAt ^ this.state.regAX;
        this.state.regAt = this.state.regE & ~this.state.regR;
        this.state.regAt = this.state.regAa ^ this.state.regAt;
        // Ap, which held E&U since the start of the round, absorbs R; Aa reads Ap&~Ac before Ap
        // absorbs Ac.
        this.state.regAp = this.state.regR ^ this.state.regAp;
        this.state.regAa = this.state.regAp & ~this.state.regAc;
        this.state.regAa = this.state.regAt ^ this.state.regAa;
        this.state.regAp = this.state.regAp ^ this.state.regAc;
        // Cj, which held E&~(U|M), absorbs R, feeds At, and is then masked by ~Ac.
        this.state.regCj = this.state.regR ^ this.state.regCj;
        this.state.regAt = this.state.regCj & ~this.state.regAc;
        this.state.regAt = this.state.regLowR ^ this.state.regAt;
        this.state.regCj = this.state.regCj & ~this.state.regAc;
        // LowR and R both take E&~R; R then continues to AX^(Ac|(BX^R)).
        this.state.regLowR = this.state.regE & ~this.state.regR;
        this.state.regR = this.state.regE & ~this.state.regR;
        this.state.regR = this.state.regBX ^ this.state.regR;
        this.state.regR = this.state.regAc | this.state.regR;
        this.state.regR = this.state.regAX ^ this.state.regR;
        // BX = M&~U, so Cl = M&~BX reduces to M&U; with M=1100 and U=1010, BX is 0100 and Cl is
        // 1000.
        this.state.regBX = this.state.regM & ~this.state.regU;
        this.state.regCl = this.state.regM & ~this.state.regBX;
        // Cg absorbs Cl and feeds BW and BR; Bo and J also absorb Cl, and J feeds BZ before being
        // widened by Ac.
        this.state.regCg = this.state.regCl ^ this.state.regCg;
        this.state.regBW = this.state.regCg ^ this.state.regBW;
        this.state.regBR = this.state.regCg ^ this.state.regBR;
        this.state.regBo = this.state.regCl ^ this.state.regBo;
        this.state.regJ = this.state.regCl ^ this.state.regJ;
        this.state.regBZ = this.state.regJ ^ this.state.regBZ;
        this.state.regJ = this.state.regAc | this.state.regJ;
        this.state.regAo = this.state.regBX ^ this.state.regAo;
        this.state.regBy = this.state.regAo ^ this.state.regBy;
        // Ao becomes Ay^(E&BX&~Ac), using Ay = E&~(U|M) and BX = M&~U.
        this.state.regAo = this.state.regE & this.state.regBX;
        this.state.regAo = this.state.regAo & ~this.state.regAc;
        this.state.regAo = this.state.regAy ^ this.state.regAo;
        // LowR absorbs BX and feeds Cj and BB before it is rebuilt.
        this.state.regLowR = this.state.regBX ^ this.state.regLowR;
        this.state.regCj = this.state.regLowR ^ this.state.regCj;
        this.state.regBB = this.state.regLowR ^ this.state.regBB;
        // (E&~M)^M reduces to E|M, so LowR ends as AX^(Ac&~(E|M)).
        this.state.regLowR = this.state.regE & ~this.state.regM;
        this.state.regLowR = this.state.regM ^ this.state.regLowR;
        this.state.regLowR = this.state.regAc & ~this.state.regLowR;
        this.state.regLowR = this.state.regAX ^ this.state.regLowR;
        // AX is reused for Ae&M; BX = BC&AX, and AV and Cn absorb AX.
        this.state.regAX = this.state.regAe & this.state.regM;
        this.state.regBX = this.state.regBC & this.state.regAX;
        this.state.regAV = this.state.regAX ^ this.state.regAV;
        this.state.regAV = this.state.regAV & ~this.state.regLowO;
        this.state.regAV = this.state.regBi ^ this.state.regAV;
        this.state.regAV = this.state.regAV & ~this.state.regE;
        this.state.regCn = this.state.regAX ^ this.state.regCn;
        this.state.regCn = this.state.regCn & ~this.state.regE;
        // AX is reused again for M|Ae, feeding BM and Bi.
        this.state.regAX = this.state.regM | this.state.regAe;
        this.state.regBM = this.state.regAX ^ this.state.regBM;
        this.state.regBM = this.state.regBM | this.state.regLowO;
        this.state.regBM = this.state.regAg ^ this.state.regBM;
        this.state.regBi = this.state.regAX | this.state.regE;
        this.state.regBi = this.state.regBX ^ this.state.regBi;
        this.state.regBi = this.state.regBi & ~this.state.regLowW;
        // BX = M&~Ae is the base for Ay, BP, Bi and Bd.
        this.state.regBX = this.state.regM & ~this.state.regAe;
        this.state.regAy = this.state.regBC & ~this.state.regBX;
        this.state.regAy = this.state.regAX ^ this.state.regAy;
        this.state.regCn = this.state.regAy ^ this.state.regCn;
        this.state.regCn = this.state.regCn | this.state.regLowW;
        this.state.regBP = this.state.regAy ^ this.state.regBP;
        this.state.regX = this.state.regBP ^ this.state.regX;
        this.state.regBP = this.state.regBC & ~this.state.regBX;
        this.state.regAy = this.state.regLowO & ~this.state.regBP;
        this.state.regAy = this.state.regAg ^ this.state.regAy;
        this.state.regAy = this.state.regAy & ~this.state.regE;
        this.state.regBP = this.state.regBP & ~this.state.regLowO;
        this.state.regBP = this.state.regCa ^ this.state.regBP;
        this.state.regAy = this.state.regBP ^ this.state.regAy;
        this.state.regBi = this.state.regAy ^ this.state.regBi;
        // The Ay and Bi chain updates D in place; Bi is then rebuilt from BC&BX, E, Bd and LowW.
        this.state.regD = this.state.regBi ^ this.state.regD;
        this.state.regBi = this.state.regBC & this.state.regBX;
        this.state.regBi = this.state.regE | this.state.regBi;
        this.state.regBi = this.state.regBd ^ this.state.regBi;
        this.state.regBi = this.state.regLowW | this.state.regBi;
        // BX becomes Ae^(BC&BX), and Bd becomes Cd^(E|(Ae^(LowO&~BX))).
        this.state.regBX = this.state.regBC & this.state.regBX;
        this.state.regBX = this.state.regAe ^ this.state.regBX;
        this.state.regBd = this.state.regLowO & ~this.state.regBX;
        this.state.regBd = this.state.regAe ^ this.state.regBd;
        this.state.regBd = this.state.regE | this.state.regBd;
        this.state.regBd = this.state.regCd ^ this.state.regBd;
        this.state.regBi = this.state.regBd ^ this.state.regBi;
        this.state.regBi = this.state.regBi ^ this.state.regAS;
        // Bg's chain from BX, E, BM, LowW and X updates Ad in place; Bg is then reused for
        // Al|(V&~Ad).
        this.state.regBg = this.state.regBX ^ this.state.regBg;
        this.state.regBg = this.state.regBg & ~this.state.regE;
        this.state.regBg = this.state.regBM ^ this.state.regBg;
        this.state.regBg = this.state.regLowW | this.state.regBg;
        this.state.regBg = this.state.regX ^ this.state.regBg;
        this.state.regAd = this.state.regBg ^ this.state.regAd;
        this.state.regBg = this.state.regV & ~this.state.regAd;
        this.state.regBg = this.state.regAl | this.state.regBg;
        // X = Ae^(BC&~M); the cascade through BA, AV and Cn updates Z in place, and Cn is reused
        // for H|Z.
        this.state.regX = this.state.regBC & ~this.state.regM;
        this.state.regX = this.state.regAe ^ this.state.regX;
        this.state.regBA = this.state.regX ^ this.state.regBA;
        this.state.regAV = this.state.regBA ^ this.state.regAV;
        this.state.regCn = this.state.regAV ^ this.state.regCn;
        this.state.regZ = this.state.regCn ^ this.state.regZ;
        this.state.regCn = this.state.regH | this.state.regZ;
        // AN = LowD&~AN, and Ah's chain through Bz and Ce updates LowY in place.
        this.state.regAN = this.state.regLowD & ~this.state.regAN;
        this.state.regAh = this.state.regAN ^ this.state.regAh;
        this.state.regAh = this.state.regBz | this.state.regAh;
        this.state.regAh = this.state.regCe ^ this.state.regAh;
        this.state.regLowY = this.state.regAh ^ this.state.regLowY;
        // LowY drives the next block, paired with AZ, Bv, AC, LowN, Bc, AA, AO, AP and BV, often
        // masked with LowC.
        this.state.regAZ = this.state.regLowY & ~this.state.regAZ;
        this.state.regAZ = this.state.regLowB ^ this.state.regAZ;
        this.state.regBv = this.state.regLowY & this.state.regBv;
        this.state.regBv = this.state.regAm ^ this.state.regBv;
        // AC becomes Bv^(LowC|(B^(LowY&~AC))), and AL is updated in place from it.
        this.state.regAC = this.state.regLowY & ~this.state.regAC;
        this.state.regAC = this.state.regB ^ this.state.regAC;
        this.state.regAC = this.state.regLowC | this.state.regAC;
        this.state.regAC = this.state.regBv ^ this.state.regAC;
        this.state.regAL = this.state.regAC ^ this.state.regAL;
        this.state.regLowN = this.state.regLowY & this.state.regLowN;
        this.state.regLowN = this.state.regBN ^ this.state.regLowN;
        this.state.regLowN = this.state.regLowN & ~this.state.regLowC;
        this.state.regBc = this.state.regLowY & this.state.regBc;
        this.state.regBc = this.state.regBh ^ this.state.regBc;
        this.state.regBc = this.state.regLowC | this.state.regBc;
        // (LowY&~AA)^AA reduces to AA|LowY; Bh masks it with ~LowC, XORs AZ and updates LowP in
        // place.
        this.state.regBh = this.state.regLowY & ~this.state.regAA;
        this.state.regBh = this.state.regAA ^ this.state.regBh;
        this.state.regBh = this.state.regBh & ~this.state.regLowC;
        this.state.regBh = this.state.regAZ ^ this.state.regBh;
        this.state.regLowP = this.state.regBh ^ this.state.regLowP;
        // Bh = LowP&~N and AZ = BI^LowP both use the LowP just updated.
        this.state.regBh = this.state.regLowP & ~this.state.regN;
        this.state.regAZ = this.state.regBI ^ this.state.regLowP;
        this.state.regAO = this.state.regLowY & this.state.regAO;
        // AP becomes AM^(LowY&~AP) and joins Bc, which updates LowT in place.
        this.state.regAP = this.state.regLowY & ~this.state.regAP;
        this.state.regAP = this.state.regAM ^ this.state.regAP;
        this.state.regBc = this.state.regAP ^ this.state.regBc;
        this.state.regLowT = this.state.regBc ^ this.state.regLowT;
        // BV's chain joins LowN, which then updates L in place.
        this.state.regBV = this.state.regLowY & ~this.state.regBV;
        this.state.regBV = this.state.regBU ^ this.state.regBV;
        this.state.regLowN = this.state.regBV ^ this.state.regLowN;
        this.state.regL = this.state.regLowN ^ this.state.regL;
        // BV, AM and Bv all receive LowV|L, and BN = L&~(L&~D) reduces to L&D, the same value as
        // Bc.
        this.state.regLowN = this.state.regD ^ this.state.regL;
        this.state.regBV = this.state.regLowV | this.state.regL;
        this.state.regBU = this.state.regL & ~this.state.regLowV;
        this.state.regBc = this.state.regD & this.state.regL;
        this.state.regAP = this.state.regAb & this.state.regBc;
        this.state.regAM = this.state.regLowV | this.state.regL;
        this.state.regAA = this.state.regL & ~this.state.regD;
        this.state.regBN = this.state.regL & ~this.state.regAA;
        this.state.regAC = this.state.regAb & this.state.regL;
        this.state.regBv = this.state.regLowV | this.state.regL;
        this.state.regB = this.state.regD | this.state.regL;
        // Am = D&~L, so LowB = L|Am reduces to L|D, the same value as B.
        this.state.regAm = this.state.regD & ~this.state.regL;
        this.state.regLowB = this.state.regL | this.state.regAm;
        // AH becomes AE^(Bz|(AB^(BY&LowD&~AH))) and then updates S in place.
        this.state.regAH = this.state.regLowD & ~this.state.regAH;
        this.state.regAH = this.state.regAH & this.state.regBY;
        this.state.regAH = this.state.regAB ^ this.state.regAH;
        this.state.regAH = this.state.regBz | this.state.regAH;
        this.state.regAH = this.state.regAE ^ this.state.regAH;
        this.state.regS = this.state.regAH ^ this.state.regS;
        // Bn becomes LowD^AQ^(S&~Bn); AQ is read here before it is reused for Bn|LowL.
        this.state.regBn = this.state.regS & ~this.state.regBn;
        this.state.regBn = this.state.regAQ ^ this.state.regBn;
        this.state.regBn = this.state.regBn ^ this.state.regLowD;
        this.state.regAQ = this.state.regBn | this.state.regLowL;
        // AQ = Bn|LowL is read by AH, AE, AB, Ah, Ce and BA before AQ is reused for LowL&~Bn.
        this.state.regAH = this.state.regCf & ~this.state.regAQ;
        this.state.regAE = this.state.regAQ & ~this.state.regBE;
        this.state.regAB = this.state.regAQ ^ this.state.regCf;
        this.state.regAB = this.state.regAB & this.state.regBE;
        this.state.regAh = this.state.regCf & this.state.regAQ;
        this.state.regAh = this.state.regBE & ~this.state.regAh;
        this.state.regAh = this.state.regCf ^ this.state.regAh;
        // Ce = AQ&~LowL, and AN and AV both start from Cf&~Ce.
        this.state.regCe = this.state.regAQ & ~this.state.regLowL;
        this.state.regAN = this.state.regCf & ~this.state.regCe;
        this.state.regAN = this.state.regBn ^ this.state.regAN;
        this.state.regAN = this.state.regAN & this.state.regBE;
        this.state.regAV = this.state.regCf & ~this.state.regCe;
        this.state.regAH = this.state.regCe ^ this.state.regAH;
        this.state.regAH = this.state.regBE & ~this.state.regAH;
        // Ce is reused for Cf&~AQ, the same bits that AH held before AH absorbed Ce.
        this.state.regCe = this.state.regCf & ~this.state.regAQ;
        this.state.regBA = this.state.regCf & this.state.regBn;
        this.state.regBA = this.state.regAQ ^ this.state.regBA;
        this.state.regAQ = this.state.regLowL & ~this.state.regBn;
        this.state.regX = this.state.regCf & ~this.state.regBn;
        this.state.regX = this.state.regLowL ^ this.state.regX;
        this.state.regX = this.state.regBE & ~this.state.regX;
        this.state.regBM = this.state.regBn & this.state.regBE;
        // BX = Bn&LowL, Bd = BE&~(Cf&BX) and Cd = LowL&~BX.
        this.state.regBX = this.state.regBn & this.state.regLowL;
        this.state.regBd = this.state.regCf & this.state.regBX;
        this.state.regBd = this.state.regBE & ~this.state.regBd;
        this.state.regCd = this.state.regLowL & ~this.state.regBX;
        // Ay ends as Ce^(Bi&~(BA^(BE&~Cd))), with Ce rebuilt in between as Cf^(BE|(Cd^Ce)).
        this.state.regAy = this.state.regBE & ~this.state.regCd;
        this.state.regAy = this.state.regBA ^ this.state.regAy;
        this.state.regAy = this.state.regBi & ~this.state.regAy;
        this.state.regCe = this.state.regCd ^ this.state.regCe;
        this.state.regCe = this.state.regBE | this.state.regCe;
        this.state.regCe = this.state.regCf ^ this.state.regCe;
        this.state.regAy = this.state.regCe ^ this.state.regAy;
        // Ce is reused for BX^Cf; Cd and AE derive from it.
        this.state.regCe = this.state.regBX ^ this.state.regCf;
        this.state.regCd = this.state.regCe & this.state.regBE;
        this.state.regCd = this.state.regLowL ^ this.state.regCd;
        this.state.regCd = this.state.regBi & this.state.regCd;
        this.state.regAE = this.state.regCe ^ this.state.regAE;
        // AV absorbs BX and feeds Ch; AV is then reused for Cf&~Bn.
        this.state.regAV = this.state.regBX ^ this.state.regAV;
        this.state.regCh = this.state.regAV ^ this.state.regCh;
        this.state.regAV = this.state.regCf & ~this.state.regBn;
        this.state.regAB = this.state.regAV ^ this.state.regAB;
        this.state.regAB = this.state.regBi & ~this.state.regAB;
        this.state.regAB = this.state.regAh ^ this.state.regAB;
        // Ah = Cf&Bn&BE feeds Cd before Ah is narrowed to Bi&~Ah.
        this.state.regAh = this.state.regCf & this.state.regBn;
        this.state.regAh = this.state.regAh & this.state.regBE;
        this.state.regCd = this.state.regAh ^ this.state.regCd;
        this.state.regAh = this.state.regBi & ~this.state.regAh;
        // AV = Bn&~LowL joins X; AV is then narrowed to Cf&AV and XORed with BX for Ch and BM.
        this.state.regAV = this.state.regBn & ~this.state.regLowL;
        this.state.regX = this.state.regAV ^ this.state.regX;
        this.state.regX = this.state.regBi & this.state.regX;
        this.state.regX = this.state.regCh ^ this.state.regX;
        this.state.regAV = this.state.regCf & this.state.regAV;
        this.state.regAV = this.state.regBX ^ this.state.regAV;
        this.state.regCh = this.state.regBE | this.state.regAV;
        this.state.regCh = this.state.regBi & ~this.state.regCh;
        this.state.regCh = this.state.regAE ^ this.state.regCh;
        this.state.regBM = this.state.regAV ^ this.state.regBM;
        this.state.regBM = this.state.regBi & ~this.state.regBM;
        // AV = Bn^LowL is the base for Az, Bd and AN; AN ends by absorbing Bi.
        this.state.regAV = this.state.regBn ^ this.state.regLowL;
        this.state.regAz = this.state.regAV ^ this.state.regAz;
        this.state.regBd = this.state.regAz ^ this.state.regBd;
        this.state.regAh = this.state.regBd ^ this.state.regAh;
        this.state.regBd = this.state.regCf & this.state.regAV;
        this.state.regBd = this.state.regBX ^ this.state.regBd;
        this.state.regAN = this.state.regBd ^ this.state.regAN;
        this.state.regAN = this.state.regAN ^ this.state.regBi;
        // AV becomes AQ^(Cf&~AV), with AQ = LowL&~Bn, and the cascade through AH ends by updating
        // BM.
        this.state.regAV = this.state.regCf & ~this.state.regAV;
        this.state.regAV = this.state.regAQ ^ this.state.regAV;
        this.state.regAH = this.state.regAV ^ this.state.regAH;
        this.state.regBM = this.state.regAH ^ this.state.regBM;
        // AW = Bk^(AW&S) updates LowF in place.
        this.state.regAW = this.state.regAW & this.state.regS;
        this.state.regAW = this.state.regBk ^ this.state.regAW;
        this.state.regLowF = this.state.regAW ^ this.state.regLowF;
        // LowF, H and Z drive the next block, with AH = LowF^Z as its main base.
        this.state.regAW = this.state.regLowF & ~this.state.regH;
        this.state.regBk = this.state.regH | this.state.regLowF;
        this.state.regAH = this.state.regLowF ^ this.state.regZ;
        this.state.regAV = this.state.regH | this.state.regAH;
        this.state.regAQ = this.state.regH | this.state.regAH;
        // (H|AH)^AH reduces to H&~AH; with H=1100 and AH=1010 the OR is 1110 and the XOR 0100.
        this.state.regAQ = this.state.regAH ^ this.state.regAQ;
        this.state.regBd = this.state.regAH ^ this.state.regH;
        this.state.regAW = this.state.regAH ^ this.state.regAW;
        // AH is reused for Z&~LowF, and (AH&~H)^AH reduces to AH&H.
        this.state.regAH = this.state.regZ & ~this.state.regLowF;
        this.state.regBX = this.state.regAH & ~this.state.regH;
        this.state.regBX = this.state.regAH ^ this.state.regBX;
        // Az = LowF&~Z, and AE = Az&~H.
        this.state.regAz = this.state.regLowF & ~this.state.regZ;
        this.state.regAE = this.state.regAz & ~this.state.regH;
        // Ce = LowF&Z, so BA = Z&~Ce reduces to Z&~LowF; BP, Ca and Ag each OR H with BA before
        // XORing.
        this.state.regCe = this.state.regLowF & this.state.regZ;
        this.state.regBA = this.state.regZ & ~this.state.regCe;
        this.state.regBP = this.state.regH | this.state.regBA;
        this.state.regBP = this.state.regCe ^ this.state.regBP;
        this.state.regCa = this.state.regH | this.state.regBA;
        // (H|BA)^BA reduces to H&~BA.
        this.state.regCa = this.state.regBA ^ this.state.regCa;
        this.state.regAg = this.state.regH | this.state.regBA;
        this.state.regAg = this.state.regLowF ^ this.state.regAg;
        this.state.regAX = this.state.regCe ^ this.state.regH;
        this.state.regCl = this.state.regCe & ~this.state.regH;
        // Cg = Z|LowF is the base for C, BA, Au, Cn, Cc, AV and Az; the reused BA = (H|Cg)^Cg
        // reduces to H&~Cg.
        this.state.regCg = this.state.regZ | this.state.regLowF;
        this.state.regC = this.state.regCg & ~this.state.regH;
        this.state.regC = this.state.regBA ^ this.state.regC;
        this.state.regBA = this.state.regH | this.state.regCg;
        this.state.regBA = this.state.regCg ^ this.state.regBA;
        this.state.regAu = this.state.regCg & ~this.state.regH;
        this.state.regAu = this.state.regCe ^ this.state.regAu;
        this.state.regCn = this.state.regCg ^ this.state.regCn;
        // Cc = Cg&~Z reduces to LowF&~Z; Bt and the new Cc both OR H with it first.
        this.state.regCc = this.state.regCg & ~this.state.regZ;
        this.state.regBt = this.state.regH | this.state.regCc;
        this.state.regBt = this.state.regZ ^ this.state.regBt;
        this.state.regCc = this.state.regH | this.state.regCc;
        this.state.regCc = this.state.regAz ^ this.state.regCc;
        this.state.regAV = this.state.regCg ^ this.state.regAV;
        // Az becomes Cg^(LowF&~H); Cg is reused last as AH^(LowF&~H), with AH = Z&~LowF.
        this.state.regAz = this.state.regLowF & ~this.state.regH;
        this.state.regAz = this.state.regCg ^ this.state.regAz;
        this.state.regCg = this.state.regLowF & ~this.state.regH;
        this.state.regCg = this.state.regAH ^ this.state.regCg;
        // Cb = BS^(S&Cb) updates LowX in place, and AD's chain updates Bl.
        this.state.regCb = this.state.regS & this.state.regCb;
        this.state.regCb = this.state.regBS ^ this.state.regCb;
        this.state.regLowX = this.state.regCb ^ this.state.regLowX;
        this.state.regAD = this.state.regS & ~this.state.regAD;
        this.state.regAD = this.state.regAK ^ this.state.regAD;
        this.state.regBl = this.state.regAD ^ this.state.regBl;
        // AD = Bl&~BE, so AK = Bl&~AD reduces to Bl&BE, the same value as Cb.
        this.state.regAD = this.state.regBl & ~this.state.regBE;
        this.state.regAK = this.state.regBl & ~this.state.regAD;
        this.state.regCb = this.state.regBl & this.state.regBE;
        // BS = BE&~Bl, so AH = BS|Bl reduces to BE|Bl, the same value as As; BJ = AL&Bl.
        this.state.regBS = this.state.regBE & ~this.state.regBl;
        this.state.regAH = this.state.regBS | this.state.regBl;
        this.state.regAs = this.state.regBE | this.state.regBl;
        this.state.regBJ = this.state.regAL & this.state.regBl;
        // AS is rebuilt through LowD, BD, P, AU, Af and Aq and then updates LowA in place.
        this.state.regAS = this.state.regLowD & ~this.state.regAS;
        this.state.regAS = this.state.regBD ^ this.state.regAS;
        this.state.regAS = this.state.regP & ~this.state.regAS;
        this.state.regAS = this.state.regAU ^ this.state.regAS;
        this.state.regAS = this.state.regAf & this.state.regAS;
        this.state.regAS = this.state.regAq ^ this.state.regAS;
        this.state.regLowA = this.state.regAS ^ this.state.regLowA;
        // LowA drives the final block together with G, LowQ, LowI, LowY and Ak.
        this.state.regAt = this.state.regLowA | this.state.regAt;
        this.state.regAt = this.state.regAp ^ this.state.regAt;
        this.state.regAo = this.state.regLowA | this.state.regAo;
        this.state.regAo = this.state.regBR ^ this.state.regAo;
        // By becomes Ak&(BW^(By&~LowA)); R = Cj^(LowA|R) joins it and updates Br in place.
        this.state.regBy = this.state.regBy & ~this.state.regLowA;
        this.state.regBy = this.state.regBW ^ this.state.regBy;
        this.state.regBy = this.state.regBy & this.state.regAk;
        this.state.regR = this.state.regLowA | this.state.regR;
        this.state.regR = this.state.regCj ^ this.state.regR;
        this.state.regBy = this.state.regR ^ this.state.regBy;
        this.state.regBr = this.state.regBy ^ this.state.regBr;
        // By is reused for LowA&~G, so R = LowA^(LowQ&(G|By)) equals LowA^(LowQ&(G|LowA)) and
        // feeds AY.
        this.state.regBy = this.state.regLowA & ~this.state.regG;
        this.state.regR = this.state.regG | this.state.regBy;
        this.state.regR = this.state.regLowQ & this.state.regR;
        this.state.regR = this.state.regLowA ^ this.state.regR;
        this.state.regAY = this.state.regR ^ this.state.regAY;
        this.state.regAY = this.state.regLowY & this.state.regAY;
        // (LowQ&By)^By reduces to By&~LowQ, that is LowA&~G&~LowQ.
        this.state.regCj = this.state.regLowQ & this.state.regBy;
        this.state.regBW = this.state.regLowI & ~this.state.regBy;
        this.state.regBR = this.state.regLowQ & this.state.regBy;
        this.state.regBR = this.state.regBy ^ this.state.regBR;
        // Bo becomes Ak&~(Ci^(Bo&~LowA)), reading Ci before Ci is reused for LowA|G.
        this.state.regBo = this.state.regBo & ~this.state.regLowA;
        this.state.regBo = this.state.regCi ^ this.state.regBo;
        this.state.regBo = this.state.regAk & ~this.state.regBo;
        // Ci = LowA|G; By = LowQ&~Ci feeds Ck and AO, and BO absorbs Ci before being masked with
        // LowI.
        this.state.regCi = this.state.regLowA | this.state.regG;
        this.state.regBy = this.state.regLowQ & ~this.state.regCi;
        this.state.regCk = this.state.regBy ^ this.state.regCk;
        this.state.regAO = this.state.regCk ^ this.state.regAO;
        this.state.regAO = this.state.regAk & ~this.state.regAO;
        this.state.regBO = this.state.regCi ^ this.state.regBO;
        this.state.regBO = this.state.regLowI & ~this.state.regBO;
        // Ci becomes LowI&~(Ci^LowQ).
        this.state.regCi = this.state.regCi ^ this.state.regLowQ;
        this.state.regCi = this.state.regLowI & ~this.state.regCi;
        // Ck = G&~LowA, so Ap = G&~Ck reduces to G&LowA; with G=1100 and LowA=1010, Ck is 0100 and
        // Ap is 1000.
        this.state.regCk = this.state.regG & ~this.state.regLowA;
        this.state.regAp = this.state.regG & ~this.state.regCk;
        this.state.regAI = this.state.regAp ^ this.state.regAI;
        this.state.regAS = this.state.regLowQ & this.state.regCk;
        // Ck absorbs LowQ and feeds Aq and BW, then its own chain ends as LowY&(By^(Ck&~LowI)).
        this.state.regCk = this.state.regCk ^ this.state.regLowQ;
        this.state.regAq = this.state.regCk & ~this.state.regLowI;
        this.state.regAq = this.state.regLowY & ~this.state.regAq;
        this.state.regBW = this.state.regCk ^ this.state.regBW;
        this.state.regCk = this.state.regCk & ~this.state.regLowI;
        this.state.regCk = this.state.regBy ^ this.state.regCk;
        this.state.regCk = this.state.regLowY & this.state.regCk;
        // (LowQ&LowA)^LowA reduces to LowA&~LowQ.
        this.state.regAf = this.state.regLowQ & this.state.regLowA;
        this.state.regAf = this.state.regLowA ^ this.state.regAf;
        // AU = LowA^G, and BD becomes (AU^LowQ)&LowI.
        this.state.regAU = this.state.regLowA ^ this.state.regG;
        this.state.regBD = this.state.regAU ^ this.state.regLowQ;
        this.state.regBD = this.state.regBD & this.state.regLowI;
        // cipherState refers to the same object as this.state, so this write updates the shared BD
        // exactly as a direct field write would; BD ends as R^((LowA^G^LowQ)&LowI).
        CipherState cipherState = this.state;
        cipherState.regBD = this.state.regR ^ this.state.regBD;
    }
}
