// Resolves ${aar.roots} the way Gradle does: the highest version of each groupId:artifactId
// wins (a version in dependencyManagement, a BOM's included, is a floor, as Gradle's platform()
// makes it: a root or a dependency asking for a higher one lifts it; one in ${aar.strict} stays
// as Gradle's strictly() keeps it), exact ranges such as
// [1.9.3,1.9.3] are read as that version, and the <packaging> of a POM says .aar or .jar.
// Then it unpacks into this module's target/classes: classes.jar and libs/*.jar of every AAR,
// and every plain jar but those named in ${aar.skip} (groupId or groupId:artifactId);
// service registrations are merged.
// For aapt it leaves in target/aar: one res/ folder per AAR and aapt-args.txt, which holds
// "--extra-packages <the AARs' packages joined by ':'> -S <res folder> -S ...".
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException
import org.apache.maven.artifact.versioning.ComparableVersion
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

def system = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories

def managed = [:]
project.dependencyManagement?.dependencies?.each { managed["${it.groupId}:${it.artifactId}".toString()] = it.version }
def skip = (project.properties['aar.skip'] ?: '').tokenize()
def strict = (project.properties['aar.strict'] ?: '').tokenize().collectEntries {
    def p = it.split(':')
    ["${p[0]}:${p[1]}".toString(), p[2]]
}
def roots = project.properties['aar.roots'].tokenize().collect {
    def p = it.split(':')
    def ga = "${p[0]}:${p[1]}".toString()
    def v = p.length > 2 ? p[2] : managed[ga]
    if (!v) throw new IllegalStateException("no version for $it")
    [ga, v]
}

def classes = new File(project.build.outputDirectory)
def aarDir = new File(project.build.directory, 'aar')
// nothing to do when the inputs are those of the last run
def inputs = [project.properties.findAll { it.key.toString().startsWith('aar.') }.sort(), managed.sort(),
              new File(project.basedir, 'fetch-aars.groovy').text].join('\n')
def inputsFile = new File(aarDir, 'inputs.txt')
if (inputsFile.isFile() && inputsFile.text == inputs && new File(aarDir, 'aapt-args.txt').isFile()) {
    log.info("android-libs: up to date (${aarDir}/libraries.txt)")
    return
}

def single = { String v ->   // "[1.9.3,1.9.3]" -> "1.9.3"; "[1.2,)" -> "1.2"
    v.replaceAll(/[\[\]()\s]/, '').tokenize(',')[0]
}
def newer = { String a, String b -> new ComparableVersion(a) > new ComparableVersion(b) }

def descriptors = [:]
def describe = { String ga, String v ->   // [dependencies, same-group constraints], each a list of [ga, version]
    descriptors.computeIfAbsent("$ga:$v".toString()) {
        def (g, a) = ga.split(':')
        def req = new ArtifactDescriptorRequest(new DefaultArtifact(g, a, 'pom', v), repos, null)
        def d = system.readArtifactDescriptor(repoSession, req)
        def pairs = { list -> list.collect { ["${it.artifact.groupId}:${it.artifact.artifactId}".toString(), single(it.artifact.version)] } }
        [pairs(d.dependencies.findAll { !it.optional && it.scope in ['compile', 'runtime'] }),
         // AndroidX writes Gradle's version alignment of a group as <dependencyManagement>
         pairs(d.managedDependencies.findAll { it.artifact.groupId == g })]
    }
}

// walk the graph again and again until no version goes up any more
def chosen = [:]
def floor = [:]
def raise = { String ga, String v ->   // true if the version of ga went up
    if (strict[ga]) v = strict[ga]
    else if (managed[ga] && newer(managed[ga], v)) v = managed[ga]
    def old = chosen[ga]
    if (old == null || newer(v, old)) { chosen[ga] = v; return true }
    false
}
roots.each { ga, v -> chosen[ga] = v }
List<String> order
boolean changed = true
while (changed) {
    changed = false
    order = []
    def queue = new ArrayDeque<String>(roots.collect { it[0] })
    def seen = [] as Set
    while (!queue.isEmpty()) {
        def ga = queue.poll()
        if (!seen.add(ga)) continue
        order << ga
        def (deps, constraints) = describe(ga, chosen[ga])
        constraints.each { cga, cv -> if (floor[cga] == null || newer(cv, floor[cga])) floor[cga] = cv }
        deps.each { dga, dv ->
            changed |= raise(dga, dv)
            queue << dga
        }
    }
    // constraints only lift libraries that are in the graph
    // (a constraint on a Kotlin Multiplatform module lifts its -android or -jvm part too)
    order.each { ga ->
        def f = floor[ga] ?: floor[ga.replaceFirst(/-(android|jvm)$/, '')]
        if (f) changed |= raise(ga, f)
    }
}

def resolve = { String ga, String ext, String v ->
    def (g, a) = ga.split(':')
    system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(g, a, ext, v), repos, null)).artifact.file
}

classes.deleteDir()
aarDir.deleteDir()
classes.mkdirs()
aarDir.mkdirs()

def copyEntry = { String name, InputStream ins ->
    if (name.endsWith('/') || name.endsWith('module-info.class')) return
    if (name.startsWith('META-INF/')) {
        def keep = name.startsWith('META-INF/services/') || name.endsWith('.kotlin_module') ||
                   name.endsWith('.version')
        if (!keep) return
    }
    def f = new File(classes, name)
    f.parentFile.mkdirs()
    if (name.startsWith('META-INF/services/') && f.exists()) {
        f.append('\n'.bytes)
        f.append(ins.readAllBytes())   // merge service registrations
    } else {
        f.bytes = ins.readAllBytes()
    }
}
def unpackJar = { InputStream ins ->
    def z = new ZipInputStream(ins)
    for (def e = z.nextEntry; e != null; e = z.nextEntry) copyEntry(e.name, z)
}

// aapt links against Debian's framework-res.apk (Android 10, API 29): it lacks the attributes
// of newer APIs, so res folders qualified -v30 and up are left out
def maxApi = (project.properties['aar.resMaxApi'] ?: '29') as int
def tooNew = { String name ->
    def m = name =~ /^res\/[^\/]*-v(\d+)\//
    m.find() && (m.group(1) as int) > maxApi
}

def newAttrs = (project.properties['aar.newAndroidAttrs'] ?: 'lStar').tokenize()

def packages = new LinkedHashSet<String>()
def resArgs = []
def report = []
order.eachWithIndex { ga, i ->
    def v = chosen[ga]
    if (ga in skip || ga.split(':')[0] in skip) return
    def pomText = resolve(ga, 'pom', v).text
    def m = pomText =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/
    def packaging = m.find() ? m.group(1) : 'jar'
    if (packaging == 'pom') return
    def ext = packaging == 'aar' ? 'aar' : 'jar'
    File file
    try {
        file = resolve(ga, ext, v)
    } catch (ArtifactResolutionException e) {
        ext = ext == 'aar' ? 'jar' : 'aar'
        file = resolve(ga, ext, v)
    }
    report << "$ga:$v:$ext"
    if (ext == 'jar') {
        file.withInputStream { unpackJar(it) }
        return
    }
    def zip = new ZipFile(file)
    try {
        def dirName = String.format('%03d-%s', i, ga.replace(':', '-'))
        boolean hasRes = false
        zip.entries().each { e ->
            if (e.name == 'classes.jar' || (e.name.startsWith('libs/') && e.name.endsWith('.jar'))) {
                zip.getInputStream(e).withCloseable { unpackJar(it) }
            } else if (e.name.startsWith('res/') && !e.directory && !tooNew(e.name)) {
                def f = new File(aarDir, "$dirName/$e.name")
                f.parentFile.mkdirs()
                def bytes = zip.getInputStream(e).withCloseable { it.readAllBytes() }
                if (e.name ==~ /res\/values[^\/]*\/.*\.xml/) {
                    // aapt (1) does not know aapt2's short <id name="x"/>
                    def xml = new String(bytes, 'UTF-8')
                        .replaceAll(/<id(\s+name="[^"]*")\s*\/>/, '<item type="id"$1/>')
                        // nor a <dimen> without a unit, which aapt2 takes as a float
                        .replaceAll(/<dimen(\s+name="[^"]*")>\s*([0-9.]+)\s*<\/dimen>/, '<item type="dimen" format="float"$1>$2</item>')
                    // nor attributes newer than API 29: a styleable keeps its R field through a local
                    // stand-in attribute (R.styleable.X_android_lStar), a style drops the item
                    newAttrs.each { a ->
                        xml = xml.replace("<attr name=\"android:$a\"/>", "<attr name=\"android_$a\" format=\"reference|string|color|dimension|float|integer|boolean|fraction\"/>")
                                 .replaceAll(/<item name="android:$a">[^<]*<\/item>/, '')
                    }
                    bytes = xml.getBytes('UTF-8')
                }
                f.bytes = bytes
                hasRes = true
            }
        }
        if (hasRes) resArgs << "-S ${new File(aarDir, "$dirName/res").absolutePath}"
        // an R class for the AAR's package when its code may use one (R.txt lists its fields)
        def rTxt = zip.getEntry('R.txt')
        if (hasRes || (rTxt != null && rTxt.size > 0)) {
            def pm = zip.getInputStream(zip.getEntry('AndroidManifest.xml')).text =~ /package\s*=\s*"([^"]+)"/
            if (pm.find()) packages << pm.group(1)
        }
    } finally {
        zip.close()
    }
}
// the arguments that the app's aapt call adds: one R class per library package, its res folders
new File(aarDir, 'aapt-args.txt').text = (packages ? "--extra-packages ${packages.join(':')} " : '') + resArgs.join(' ')
new File(aarDir, 'libraries.txt').text = report.join('\n') + '\n'
inputsFile.text = inputs
log.info("android-libs: ${report.size()} libraries unpacked, ${resArgs.size()} with resources (see ${aarDir}/libraries.txt)")
