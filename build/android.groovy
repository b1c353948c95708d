// Android build steps that Maven has no plugin for, run at `initialize`:
// 1. unpacks every aar dependency into target/aars/<group>-<artifact>/ and puts its classes.jar
//    on the classpath in the aar's scope;
// 2. copies the libraries' res folders with the four rewrites Debian's aapt v1 needs;
// 3. runs aapt: R classes for the app and every library package, and target/resources.ap_;
// 4. writes the test_config.properties through which Robolectric finds those resources.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def base = project.basedir
def aarRoot = new File(target, 'aars')
def resRoot = new File(target, 'aar-res')
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { os << it } }
        }
    }
}

def libraries = []   // [package, res dir, folder] of each aar that has resources
// Maven keeps the resolved artifact objects for the whole build, so each aar is turned into its classes.jar in place.
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir(); dir.mkdirs(); unzip(a.file, dir); stamp.text = a.version
    }
    def res = new File(dir, 'res')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (a.scope != 'test' && res.directory && res.list().length > 0 && manifest.exists()) {
        def pkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
        libraries << [pkg, res, "${a.groupId}-${a.artifactId}"]
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = handler
}
// greenDAO as the app's DAOs take it: the served 2.1.0 with its two SQLite types and DatabaseUtils moved to SQLCipher's
// (net.sqlcipher stand-ins in stubs/), written once to target/greendao-sqlcipher.jar.
project.artifacts.findAll { it.groupId == 'de.greenrobot' && it.artifactId == 'greendao' }.each { a ->
    def out = new File(target, 'greendao-sqlcipher.jar')
    if (!out.exists() || out.lastModified() < a.file.lastModified()) {
        def names = ['SQLiteDatabase', 'SQLiteStatement'].collectEntries { ["android/database/sqlite/$it".toString(), "net/sqlcipher/database/$it".toString()] }
        names['android/database/DatabaseUtils'] = 'net/sqlcipher/DatabaseUtils'
        def remapper = new org.objectweb.asm.commons.SimpleRemapper(names)
        new java.util.zip.ZipOutputStream(out.newOutputStream()).withCloseable { zos ->
            new ZipFile(a.file).withCloseable { z ->
                z.entries().findAll { !it.directory }.each { e ->
                    def bytes = z.getInputStream(e).bytes
                    if (e.name.endsWith('.class')) {
                        def writer = new org.objectweb.asm.ClassWriter(0)
                        new org.objectweb.asm.ClassReader(bytes).accept(new org.objectweb.asm.commons.ClassRemapper(writer, remapper), 0)
                        bytes = writer.toByteArray()
                    }
                    zos.putNextEntry(new java.util.zip.ZipEntry(e.name)); zos.write(bytes); zos.closeEntry()
                }
            }
        }
    }
    a.file = out
}
new File(target, 'classpath.txt').text = project.compileClasspathElements.join(File.pathSeparator)

// aapt v1 rewrites of a copy of each library's res
def fixValues = { String text ->
    text = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
    text.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
        def seen = [] as Set
        block.replaceAll(/(?s)<attr\b([^>]*?)(\/>|>.*?<\/attr>)/) { all, attrs, rest ->
            def name = (attrs =~ /name="([^"]+)"/)[0][1]
            if (!seen.add(name)) return ''
            if (name.startsWith('android:')) return all.replaceFirst(/\s+format="[^"]*"/, '')
            all
        }
    }
}
if (!resRoot.exists()) {
    libraries.each { pkg, res, name ->
        def copy = new File(resRoot, "$name/res")
        res.eachFileRecurse { f ->
            if (f.directory) return
            def out = new File(copy, res.toPath().relativize(f.toPath()).toString())
            out.parentFile.mkdirs()
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) out.text = fixValues(f.text)
            else if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('layout')) out.text = f.text.replace('"@id/', '"@+id/')
            else out.bytes = f.bytes
        }
    }
}

// aapt: R classes and the resource apk
def gen = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def packages = (libraries.collect { it[0] } + ['com.prireto.sc3', 'com.mivozo.progresscircula']).unique()
def inputs = [manifest] + (appRes.exists() ? appRes.listFiles().collect { it.listFiles() as List }.flatten() : [])
if (!apk.exists() || inputs.any { it.lastModified() > apk.lastModified() }) {
    gen.deleteDir(); gen.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-S', appRes.path]
    libraries.each { cmd += ['-S', new File(resRoot, "${it[2]}/res").path] }
    cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen.path,
            '--extra-packages', packages.join(':'), '-F', apk.path]
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def log = p.inputStream.text
    if (p.waitFor() != 0) { apk.delete(); throw new RuntimeException("aapt failed:\n" + log) }
}

// Robolectric finds the resources through this file on the test classpath
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${apk.absolutePath}
android_merged_manifest=${manifest.absolutePath}
android_merged_assets=${new File(base, 'src/main/assets').absolutePath}
android_custom_package=com.cellcrypt.federal
"""
